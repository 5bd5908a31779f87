#version 150

uniform sampler2D DiffuseSampler;
uniform sampler2D DepthSampler;

uniform float EffectStrength;
uniform float NearPlane;
uniform float FarPlane;
uniform float ClearDistance;
uniform float BlackDistance;
uniform float ShadowExposure;
uniform float LightThreshold;
uniform float AspectRatio;

in vec2 texCoord;

out vec4 fragColor;

// Depth buffer value back to distance from the camera along the view axis.
float linearDepth(float depth) {
    float z = depth * 2.0 - 1.0;
    return 2.0 * NearPlane * FarPlane / (FarPlane + NearPlane - z * (FarPlane - NearPlane));
}

void main() {
    vec3 color = texture(DiffuseSampler, texCoord).rgb;
    // Off-centre pixels look along longer rays; the aspect ratio keeps the cut-off round.
    vec2 offset = (texCoord - 0.5) * vec2(AspectRatio, 1.0);
    float distance = linearDepth(texture(DepthSampler, texCoord).r) * length(vec3(offset, 1.0));
    // Clear up to ClearDistance, fading to black at BlackDistance.
    float fade = smoothstep(ClearDistance, BlackDistance, distance);
    // Pixels brighter than the threshold (lit by torches and the like) keep their colour.
    float brightness = dot(color, vec3(0.299, 0.587, 0.114));
    float lit = smoothstep(LightThreshold, LightThreshold + 0.2, brightness);
    vec3 shadowed = color * mix(ShadowExposure, 1.0, lit);
    vec3 limited = mix(shadowed, vec3(0.0), fade * (1.0 - lit));
    fragColor = vec4(mix(color, limited, EffectStrength), 1.0);
}

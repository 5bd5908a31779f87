#version 150
// Stand-in of Minecraft 1.20.1's shaders/program/blit.fsh (a plain blit), for the brivibex mod.

uniform sampler2D DiffuseSampler;

uniform vec4 ColorModulate;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    fragColor = texture(DiffuseSampler, texCoord) * ColorModulate;
}

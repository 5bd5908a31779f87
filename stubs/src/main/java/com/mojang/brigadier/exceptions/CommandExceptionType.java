// Stand-in of Brigadier com.mojang.brigadier.exceptions.CommandExceptionType, for the brivibex mod.
// Marker of a kind of command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}

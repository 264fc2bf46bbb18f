/*
 * Declares an empty interface with no members.
 */
package com.valbevio.bjss.voiceroom.manager;

public interface MessageManager{
}

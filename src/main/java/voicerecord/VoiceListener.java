/*
 * An empty interface; ChatInput hands an instance on to its voice button.
 */
package voicerecord;

public interface VoiceListener {
}

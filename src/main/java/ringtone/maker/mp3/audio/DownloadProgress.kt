/*
 * Wraps one mutable progress integer in a plain class, compared by identity.
 */
package ringtone.maker.mp3.audio

class DownloadProgress(var progress: Int)

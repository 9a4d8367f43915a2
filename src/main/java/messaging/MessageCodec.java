/*
 * Two-way conversion between objects and byte arrays for channel messages.
 */
package messaging;

public interface MessageCodec {
   byte[] encodeMessage(Object message);

   Object decodeMessage(byte[] message);
}

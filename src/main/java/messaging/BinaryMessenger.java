/*
 * Registers a byte-level handler for each channel name; the handler answers through the reply
 * object it is given.
 */
package messaging;

public interface BinaryMessenger {
   void setMessageHandler(String channel, BinaryMessageHandler handler);

   interface BinaryMessageHandler {
      void onMessage(byte[] message, BinaryReply reply);
   }

   interface BinaryReply {
      void reply(byte[] reply);
   }
}

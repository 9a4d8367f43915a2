/*
 * Holds the message codec shared by the API classes, fixed at construction.
 */
package registrar;

import messaging.MessageCodec;

public class PigeonRegistrar {
   private final MessageCodec codec;

   public PigeonRegistrar(MessageCodec codec) {
      this.codec = codec;
   }

   public MessageCodec getCodec() {
      return this.codec;
   }
}

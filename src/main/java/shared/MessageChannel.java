/*
 * Connects a named channel on a byte messenger to an object-level handler: each incoming message
 * is decoded into an argument list, given to the handler, and the wrapped result is encoded and
 * sent back through the reply. The work runs on the task queue when one is given, and otherwise on
 * the messenger's calling thread. Passing null unregisters the channel.
 */
package shared;

import messaging.BinaryMessenger;
import messaging.MessageCodec;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class MessageChannel {
   private final BinaryMessenger messenger;
   private final String name;
   private final MessageCodec codec;
   private final Executor taskQueue;

   public MessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Executor taskQueue) {
      this.messenger = messenger;
      this.name = name;
      this.codec = codec;
      this.taskQueue = taskQueue;
   }

   /**
    * The reply is [result], or [the exception's class name, its message, null] when the handler
    * throws.
    */
   public void setMessageHandler(Handler handler) {
      if (handler == null) {
         this.messenger.setMessageHandler(this.name, null);
         return;
      }

      this.messenger.setMessageHandler(this.name, (message, reply) -> {
         Runnable task = () -> {
            List envelope;
            try {
               // The decoded message must be a List, or the cast throws ClassCastException; that,
               // like a decode failure or a handler exception, is caught below and turned into an
               // error envelope.
               envelope = Collections.singletonList(handler.handle((List)this.codec.decodeMessage(message)));
            } catch (Exception e) {
               envelope = Arrays.asList(e.getClass().getSimpleName(), e.getMessage(), null);
            }

            reply.reply(this.codec.encodeMessage(envelope));
         };
         if (this.taskQueue != null) {
            this.taskQueue.execute(task);
         } else {
            task.run();
         }
      });
   }

   public interface Handler {
      Object handle(List args);
   }
}

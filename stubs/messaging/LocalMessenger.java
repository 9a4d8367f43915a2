// Stand-in for the Flutter engine's messenger: keeps one handler per channel and hands each sent
// message to it, replying null where the channel has none.
package messaging;

import java.util.HashMap;
import java.util.Map;

public final class LocalMessenger implements BinaryMessenger {
   private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

   @Override
   public void setMessageHandler(String channel, BinaryMessageHandler handler) {
      if (handler == null) {
         this.handlers.remove(channel);
      } else {
         this.handlers.put(channel, handler);
      }
   }

   public void send(String channel, byte[] message, BinaryReply reply) {
      BinaryMessageHandler handler = this.handlers.get(channel);
      if (handler == null) {
         reply.reply(null);
      } else {
         handler.onMessage(message, reply);
      }
   }
}

/*
 * Turns a message into bytes with Java object serialization and reads it back with
 * ObjectInputStream; I/O failures and unknown classes surface as IllegalArgumentException wrapping
 * the cause.
 */
package pigeon;

import messaging.MessageCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class PigeonCodec implements MessageCodec {
   public final int code;

   public PigeonCodec(int code) {
      this.code = code;
   }

   @Override
   public byte[] encodeMessage(Object message) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      // Try-with-resources closes, and so flushes, the object stream before toByteArray reads the
      // buffer; reading inside the block could miss bytes still held in the stream.
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
         out.writeObject(message);
      } catch (IOException e) {
         throw new IllegalArgumentException(e);
      }

      return bytes.toByteArray();
   }

   @Override
   public Object decodeMessage(byte[] message) {
      try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(message))) {
         return in.readObject();
      } catch (IOException | ClassNotFoundException e) {
         throw new IllegalArgumentException(e);
      }
   }
}

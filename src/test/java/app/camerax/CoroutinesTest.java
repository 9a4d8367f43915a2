/*
 * Checks how CameraBase starts and intercepts suspend lambdas. invokeSuspend must call the lambda
 * with the receiver and a continuation that carries the completion's context, return the lambda's
 * value, and deliver resumes to the completion. intercepted must wrap a continuation whose context
 * maps InterceptorKey to a dispatcher, return that same wrapper on later calls, and return
 * continuations without a dispatcher unchanged.
 */
package app.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import coroutines.ContextMap;
import coroutines.ContinuationCallback;
import coroutines.EmptyContext;
import coroutines.InterceptorKey;

import dispatch.Dispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CoroutinesTest {
   private final List<Object> results = new ArrayList<>();

   private ContinuationCallback completion(ContextMap context) {
      return new ContinuationCallback() {
         public ContextMap getContext() {
            return context;
         }

         public void resumeWith(Object result) {
            CoroutinesTest.this.results.add(result);
         }
      };
   }

   /**
    * Starts a lambda that records its arguments and returns a marker, then checks that the
    * captured continuation shares the given context before handing it back.
    */
   private ContinuationCallback start(ContextMap context) {
      List<Object> received = new ArrayList<>();
      Object returned = CameraBase.invokeSuspend((receiver, continuation) -> {
         received.add(receiver);
         received.add(continuation);
         return "suspended";
      }, "receiver", completion(context));
      assertEquals("suspended", returned);
      assertEquals("receiver", received.get(0));
      ContinuationCallback continuation = (ContinuationCallback)received.get(1);
      assertSame(context, continuation.getContext());
      return continuation;
   }

   @Test
   public void invokeSuspend() {
      start(EmptyContext.INSTANCE).resumeWith("empty");
      start(new ContextMap(Collections.singletonMap(InterceptorKey.INSTANCE, (Dispatcher)Runnable::run))).resumeWith("dispatched");
      assertEquals(List.of("empty", "dispatched"), this.results);
   }

   /**
    * The queuing dispatcher shows that the resume is deferred: results stay empty until the queued
    * block runs.
    */
   @Test
   public void interceptedResumesThroughTheDispatcher() {
      List<Runnable> queue = new ArrayList<>();
      ContinuationCallback continuation = start(new ContextMap(Collections.singletonMap(InterceptorKey.INSTANCE, (Dispatcher)queue::add)));
      ContinuationCallback intercepted = CameraBase.intercepted(continuation);
      assertNotSame(continuation, intercepted);
      assertSame(intercepted, CameraBase.intercepted(continuation));
      intercepted.resumeWith("late");
      assertTrue(this.results.isEmpty());
      queue.get(0).run();
      assertEquals(List.of("late"), this.results);

      ContinuationCallback plain = start(new ContextMap(Collections.emptyMap()));
      assertSame(plain, CameraBase.intercepted(plain));
      ContinuationCallback restricted = start(EmptyContext.INSTANCE);
      assertSame(restricted, CameraBase.intercepted(restricted));
   }
}

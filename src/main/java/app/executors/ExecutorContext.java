/*
 * Gives access to a dispatcher and two executors, and the default execute sends every runnable to
 * the task executor rather than the plain one.
 */
package app.executors;

import dispatch.Dispatcher;

import java.util.concurrent.Executor;

public interface ExecutorContext {
   default void execute(Runnable runnable) {
      this.getTaskExecutor().execute(runnable);
   }

   Dispatcher getDispatcher();

   Executor getExecutor();

   TaskExecutor getTaskExecutor();
}

/*
 * Runs a file scan on its own thread, starting from the given file and using the selector options;
 * results go to a listener that wraps this thread and so reaches its callback handler.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.filter.FileSelector;

import java.io.File;

class FileWorkerThread
   extends Thread {

   final File             file;

   final FileCallback     handler;

   final FileSelector options;

   /**
    * @param file
    * @param handler
    * @param options
    */
   FileWorkerThread(File file,
                    FileCallback handler,
                    FileSelector options) {
      super();

      this.file    = file;
      this.handler = handler;
      this.options = options;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Runnable#run()
    */
   public void run() {
      // The scan runs on whichever thread calls run, so callers use start to keep it off their own
      // thread.
      FileUtils.startScan(file, new TableFileListener(this), options);
   }
}

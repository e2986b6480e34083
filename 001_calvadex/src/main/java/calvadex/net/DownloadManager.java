/*
 * Copies an input stream to an output stream on one daemon thread per named download, and
 * publishes the byte count and throughput as Value objects. Starting a download under a name that
 * is already in use first stops the old download, blocking until its loop has ended, and then
 * registers and starts the new one. Each run ends on end of stream, on an error or on a stop; it
 * then closes both streams and calls the callback. The main method fetches a URL into a file and
 * prints progress.
 */
package calvadex.net;

import calvadex.data.Value;
import calvadex.data.ValueChangedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DownloadManager
{
	
	static final Logger log = Logger.getLogger(DownloadManager.class.getName());
	
	/**
	 * Maps each name to its latest Download; an entry is removed when a stopped download finishes
	 * or when removeDownload is called.
	 */
	private Map<String, Download> downloadHandles = new HashMap<String, Download>();
	
	public Download startDownload(String name,
			InputStream input,
			OutputStream output,
			int buffersize,
			DownloadCallBack callback)
	{
		if(downloadHandles.containsKey(name))
		{
			// stop returns only after the old run has removed its map entry, so that removal
			// cannot undo the put below.
			downloadHandles.get(name).stop();
		}
		
		Download download = new Download(name,callback,input,output, buffersize);
		downloadHandles.put(name, download);
		
		Thread thread = new Thread(download);
		// A daemon thread, so an unfinished download does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return download;
	}
	
	public Download getDownload(String name)
	{
		return downloadHandles.get(name);
	}
	
	public class Download implements Runnable
	{
		private Value<Long> bytes = new Value<Long>(0l);
		private Value<Double> kbPerSecond = new Value<Double>(0.0d);
		/**
		 * startms is set once per run and endms after each chunk; their difference is the elapsed
		 * time for the rate.
		 */
		private long startms = 0l, endms = 0l;
		private InputStream input;
		private OutputStream output;
		private String name;
		private DownloadCallBack callback;
		private boolean error = false, stopped = false, finished = false;
		private Throwable exception = null;
		private byte[] buffer;
		
		private Download(String name,
				DownloadCallBack callback,
				InputStream input,
				OutputStream output,
				int buffersize )
		{
			this.input = input;
			this.output = output;
			this.name = name;
			this.callback = callback;
			buffer = new byte[buffersize];
		}

		public void run()
		{
			startms = System.currentTimeMillis();			
			try
			{				
				// The flags are checked only between reads, so a read that blocks delays the
				// loop's response to stop.
				while(!error && !stopped)
				{
					int read = input.read(buffer);
					if(read==-1)					
						break;
					
					// A read of -1 ends the stream; a zero-byte read writes nothing and loops
					// again.
					if(read <= 0)
						continue;
					
					output.write(buffer, 0, read);
					
					bytes.setValue(bytes.getValue()+read);
					endms = System.currentTimeMillis();
					
					long diff = endms - startms;
									
					// The rate is set only after more than 1024 bytes and a nonzero elapsed time,
					// which avoids dividing by zero; e.g. 2048 bytes in 500 ms give 2/0.5 = 4.0
					// kb/s.
					if(diff>0 && bytes.getValue() > 1024)
					{
						kbPerSecond.setValue((bytes.getValue()/1024.0d) / (diff/1000.0d) );
					}					
				}
				
				
			}			
			catch(Throwable t)
			{
				// Any throwable ends the loop and is kept for hasError and getException.
				error = true;
				exception = t;
				log.log(Level.WARNING,t.getMessage(),t);
			}
			
			try
			{
				// Each stream is closed in its own try, so a failure closing the input still lets
				// the output close.
				input.close();
			}
			catch(IOException e)
			{
				log.log(Level.WARNING,e.getMessage(),e);
			}
			
			try
			{
				output.close();
			}
			catch(IOException e)
			{
				log.log(Level.WARNING,e.getMessage(),e);
			}
			
			// The callback runs on the download thread before finished is set, so a caller blocked
			// in stop is still waiting while it runs.
			if(callback!=null)
				callback.downloadFinished(this);
			
			// wake up a caller blocked in stop()
			synchronized (this) {
				// finished is set under the same lock that stop waits on, so stop cannot miss the
				// change.
				finished = true;
				if(stopped)
				{
					downloadHandles.remove(name);
					notifyAll();
				}
			}
		}
		
		public void stop()
		{
			// Only the first call marks the download stopped and blocks until run notifies, unless
			// run has already finished.
			if(!stopped)
				synchronized (this) {
					stopped=true;		
					try {
						// The loop repeats the wait after spurious wakeups; if run has already
						// finished, stop returns at once.
						while(!finished)
							wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
		}
		
		public void removeDownload()
		{
			synchronized (this) {
				// Removes the entry whatever the download's state; a later getDownload for this
				// name returns null.
				downloadHandles.remove(name);
				notifyAll();
			}
		}
		
		public boolean wasStopped()
		{
			return stopped;
		}
		
		public String getName() {
			return name;
		}		

		/**
		 * @return number of bytes downloaded
		 */
		public Value<Long> getBytes()
		{
			return bytes;
		}
		
		/**
		 * @return download speed in kb/s
		 */
		public Value<Double> getKbPerSecond() {
			return kbPerSecond;
		}

		public boolean hasError()
		{
			return error;
		}
		
		public Throwable getException() {
			return exception;
		}	
	}
	
	public interface DownloadCallBack
	{
		void downloadFinished(Download downloadThread);
	}
	
	public static void main(String[] args)
	{
		// A one-element array, so the anonymous callback can set a flag that the main thread
		// polls.
		final boolean done[] = new boolean[1];
		
		try
		{			
			DownloadManager dm = new DownloadManager();
			InputStream input = new URL("http://downloads.example/CupMan.zip").openStream();
			OutputStream output = new FileOutputStream(new File("CupMan.zip"));
			final Download d = dm.startDownload("test",input,output,4096,
					new DownloadCallBack()
					{
						public void downloadFinished(Download downloadThread) {
							System.out.println("Done Error="+downloadThread.hasError());
							done[0]=true;						
						}
					});
			
			d.getBytes().addValueChangedListener(new ValueChangedListener<Long>()
					{	
						public void valueChanged(Value<Long> value, Long oldValue) 
						{
							System.out.println("Bytes "+value.getValue()+" kb/s "+d.getKbPerSecond().getValue());							
						}						
					});
				
		}
		catch(Exception e)
		{
			log.log(Level.WARNING, e.getMessage(),e);
			// The download never started, so no callback will end the wait below.
			done[0]=true;
		}
		
		// Polls once a second until the callback or a start failure sets the flag.
		while(!done[0])
		{
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}

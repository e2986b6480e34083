/*
 * Plays an Ogg Vorbis resource on its own daemon thread, decoding it to 16-bit PCM and writing it
 * to a Java Sound line, and replays it from the start for as long as running stays set. stop()
 * only clears that flag; run() then lowers fadeOutVolume one step per buffer until silent, then
 * drains and closes the line. setLineVolume turns volume times fadeOutVolume into line gain, and
 * both setVolume and the playback loop call it.
 */
package calvadex.samples.invasion.sound;

import de.jarnbjo.ogg.CachedUrlStream;
import de.jarnbjo.ogg.LogicalOggStream;
import de.jarnbjo.vorbis.VorbisAudioFileReader;
import de.jarnbjo.vorbis.VorbisStream;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class Music implements Runnable {
	/**
	 * Fade step per buffer after stop(); from 1.0 it takes about ten buffers, so the length of the
	 * fade depends on buffer size and sample rate.
	 */
	private static final double FADEOUTAMOUNT = 0.1;
	
	private CachedUrlStream         os;            		
    private LogicalOggStream        los;                            
    private VorbisStream            vs;
    private SourceDataLine			sourceDataLine;
    
    private VorbisAudioFileReader.VorbisInputStream       vis;
    private AudioInputStream        ais;
    private AudioFormat             audioFormat;
    private DataLine.Info           dataLineInfo;
    
    private volatile boolean running = false;
    private Thread thread = null;
    
    /**
     * 16384 bytes is 4096 frames of 16-bit stereo, about 93 ms at 44.1 kHz.
     */
    private byte[] buffer = new byte[16384];
    private String track;
    private double volume = 1.0;
    private double fadeOutVolume = 1.0;
 
    public Music( final String track, final double volume ) throws IOException
	{
    	this.track = track;
    	this.volume = volume;
	}

    public void play() 
    {
    	// Guards against a second playback thread while one is running. One still fading out after
    	// stop() is waited for, then the new one starts at full volume.
    	if (!this.running) {
    		if (this.thread != null) {
    			try {
    				this.thread.join();
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    		}
    		this.running = true;
    		this.fadeOutVolume = 1.0;
    		
	    	thread = new Thread( this );
	        thread.setDaemon( true );
	        thread.start();
		}
    }
    
    public void stop() 
    {
   		// run() sees this on its next pass and fades out instead of stopping at once.
   		this.running = false;
    }
 
    public void setVolume( final double volume )
    {
    	this.volume = volume;
    	this.setLineVolume();
    }
    
    private void setLineVolume()
    {
    	if (this.fadeOutVolume < 0.0) {
    		this.fadeOutVolume = 0.0;
    	}
    	
		if (this.sourceDataLine != null && this.sourceDataLine.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
			// 20·log10 of the amplitude: volume 0.5 at full fade gives about -6.02 dB, and a
			// product of 0 gives negative infinity.
			float dB = (float) (Math.log(this.volume * this.fadeOutVolume) / Math.log(10.0) * 20.0);
			final FloatControl volumeControl = (FloatControl)this.sourceDataLine.getControl(FloatControl.Type.MASTER_GAIN);
			// Silence (or near silence) maps below the control's range
			dB = Math.max(dB, volumeControl.getMinimum());
			volumeControl.setValue(dB);
		}
    }

    @Override
    public void run() 
    {
        try {
        	while (this.running) {
	            this.os = new CachedUrlStream( 
                		Music.class.getResource( this.track ) );
                this.los = (LogicalOggStream) this.os.getLogicalStreams().iterator().next();
                this.vs = new VorbisStream(this.los);

                // Signed, big-endian 16-bit samples at the stream's own rate and channel count.
                this.audioFormat = new AudioFormat( 
                		this.vs.getIdentificationHeader().getSampleRate(), 
                		16, 
                		this.vs.getIdentificationHeader().getChannels(),
                		true,
                		true 
                	);
                this.dataLineInfo = new DataLine.Info( SourceDataLine.class, audioFormat);
 
                this.vis = new VorbisAudioFileReader.VorbisInputStream( this.vs );
                this.ais = new AudioInputStream( this.vis, this.audioFormat, AudioSystem.NOT_SPECIFIED);
     
                int cnt = 0;
                int offset = 0;
                
                this.sourceDataLine = (SourceDataLine)AudioSystem.getLine( this.dataLineInfo );
                this.sourceDataLine.open( this.audioFormat );
                this.sourceDataLine.start();
                
                // Puts the stored volume and fade factor on the newly opened line.
                this.setLineVolume();
     
                while( this.running || this.fadeOutVolume > 0.0 ) {
                	if (!this.running) {
                		this.fadeOutVolume -= FADEOUTAMOUNT;
                		this.setLineVolume();
                	}
                	// Reads until the buffer is full or read returns 0 or -1, so one write can
                	// carry a whole buffer.
                	for (offset = 0; 
                			offset < this.buffer.length 
                			&& (cnt = this.ais.read( this.buffer, offset, this.buffer.length - offset)) > 0;
                			offset += cnt);
                	// End of stream: the outer loop reopens the track while running is set, which
                	// loops the music, and exits otherwise.
                	if(cnt == -1) {
                		break;
                	}
                	if (offset > 0) {
                		this.sourceDataLine.write( this.buffer, 0, offset );
                	}
                	offset = 0;
                	cnt = 0;
                }	          
     
                // drain() blocks until queued audio has played, so close() does not cut off its
                // tail.
                this.sourceDataLine.drain();
                this.sourceDataLine.close();
        	}
        }
        catch ( IOException e ) {
            e.printStackTrace();
            // Clears running so a later play() can start again.
            this.stop();
        }
        catch ( LineUnavailableException e ) {
            e.printStackTrace();
            this.stop();
        }
    }
}

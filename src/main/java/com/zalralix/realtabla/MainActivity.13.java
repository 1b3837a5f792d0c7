package com.zalralix.realtabla;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.Tabla.FileDetail;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Main screen and audio engine state; most fields are static so the playback thread and the views
 * share one copy.
 */
public class MainActivity extends AppCompatActivity
      implements NavigationView.OnNavigationItemSelectedListener {

  static boolean Start;
  static AudioTrack audioTrack;
  static PlayThread startplayThread;
  static boolean playing = false;
  static InterstitialAd tabla_ad;
  static int DisplayedLine = 0;
  static int PlayedLength = 0;
  static boolean Fadeout = false;

  static byte init = 0;
  static int SampleRate = 44100;
  static double[] Coeff = new double[3];
  static double[] Coeff2 = new double[3];
  static int ResoFreqL = 1000;
  static int ResoFreqR = 1000;

  static float[] ScaleFreq = new float[40];
  static FileDetail pFile = new FileDetail();
  static FileDetail pFileCompose = new FileDetail();
  /**
   * Shared scratch buffer for every sample loader below, so no resource may exceed 1,000,000 bytes
   * and two loaders must not run at once.
   */
  static byte[] boldata = new byte[1000000];
  static short[][] AddressL = new short[4][];
  static short[][] AddressR = new short[10][];
  static short[][] AddressL2 = new short[4][];
  static short[][] AddressR2 = new short[10][];
  static int[] SizeL = new int[4];
  static int[] SizeR = new int[10];
  static int[] SizeL2 = new int[4];
  static int[] SizeR2 = new int[10];
  static int FilePos = 0;
  static short MaxTempo = 360;

  static float[] LineVol = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
        1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };
  static short[] numbers=new short[400000];
  static short[] guitarNylon=new short[250000];
  static short[] ghungharoo=new short[50000];
  static int Bpm = 180;
  static int iTempo;
  static float MasterVolume;
  static int Matra;
  static int LineNum;
  static int TotalLines;
  static short sel_beat;

  static Button b2;
  static Button bLine;
  static Button loadFile;
  static Button btnLineMasterVol;
  static CheckBox chkTempo;
  static Spinner spinner;
  static TextView tvMatra;
  static TextView fileName;
  static TextView tvBeatNum;
  static long[] BeatPos ;
  double K;
  double a0,a1,a2;
  double b11, b12;
  double c;
  double d;
  int LowCut = 2500;
  int HighCut = 300;
  int BandLow = 500;
  int BandWidth = 1500;
  int NotchFreq = 1000;
  float[] Sargam;

  static int MinBpm=20;

  void startPlaying(){
    if(playing) return;
    if(Start) Start = false;
    if(audioTrack==null) {
      // 65536 bytes is 16384 stereo 16-bit frames.
      audioTrack = new  AudioTrack(AudioManager.STREAM_MUSIC, SampleRate, AudioFormat.CHANNEL_OUT_STEREO,AudioFormat.ENCODING_PCM_16BIT, 65536, AudioTrack.MODE_STREAM);

      try{ Thread.sleep(100);
      } catch(Exception e){ }
      // A track that failed to build is dropped below so the next call can retry.
      if(audioTrack==null) return;

      if(audioTrack!=null) {
        // drop a track that failed to initialize so the next call retries
        if(audioTrack.getState() != AudioTrack.STATE_INITIALIZED){
          audioTrack = null;
          return;
        }
      }
    }
    if(audioTrack!=null)
      audioTrack.setPositionNotificationPeriod(4096);
    // Controls that change the loaded pattern stay locked while playback runs.
    b2.setClickable(false);
    b2.setSelected(true);
    bLine.setEnabled(false);
    loadFile.setEnabled(false);
    chkTempo.setEnabled(false);
    btnLineMasterVol.setEnabled(false);
    PlayedLength = 0;
    tvBeatNum.setText("     1");
    Fadeout = false;
    MasterVolume = 1.0f;
    // BeatPos must hold at least 16 entries.
    for(int i=0; i<16; i++) BeatPos[i] = -1;
    // Set before the thread starts so its first pass sees the reset state.
    init = 1;
    startplayThread = new PlayThread();
    startplayThread.start();
  }

  void ResonatorL(){
    double omega = 2*Math.PI/ SampleRate;
    // Two-pole resonator with pole radius 0.9 (1.81 = 1 + 0.81, 1.80 = 2*0.9). At 1000 Hz, omega*f
    // is about 0.1425 rad, so Coeff[1] is about 1.782. The left gain factor 0.2 is twice the right
    // one.
    Coeff[0] = (1 - 0.8)*Math.sqrt(1.81- 1.80*Math.cos(2*omega*ResoFreqL));
    Coeff[1] = 1.8*Math.cos(omega*ResoFreqL);
    Coeff[2] = 0.81;
  }

  void ResonatorR(){
    double omega = 2*Math.PI/ SampleRate;
    Coeff2[0] = (1 - 0.9)*Math.sqrt(1.81- 1.80*Math.cos(2*omega*ResoFreqR));
    Coeff2[1] = 1.8*Math.cos(omega*ResoFreqR);
    Coeff2[2] = 0.81;
  }
  void initArrays()
  {
    int i;
    // Equal-tempered ratios, one semitone per index; Sargam needs at least 13 slots and index 12
    // is 2.0.
    for(i = 0; i < 13; i++)
      Sargam[i] = (float)Math.pow(2.0, i/12.0);
    // 40 steps span 3.25 octaves; index 39 is about 9.51.
    for(i = 0; i < 40; i++)
      ScaleFreq[i] = (float)Math.pow(2.0, i/12.0);

    double omega = 2*Math.PI/ SampleRate;
    double rFreq = ResoFreqL;
    // Same formulas as ResonatorL and ResonatorR; keep them in step.
    Coeff[0] = (1 - 0.8)*Math.sqrt(1.81-  1.80*Math.cos(2*omega*rFreq));
    Coeff[1] =  1.8*Math.cos(omega*rFreq);
    Coeff[2] =  0.81;

    rFreq = ResoFreqR;
    Coeff2[0] =(1 - 0.9)*Math.sqrt(1.81- 1.80*Math.cos(2*omega*rFreq));
    Coeff2[1] = 1.8*Math.cos(omega*rFreq);
    Coeff2[2] = 0.81;
  }

  /**
   * Any eqtype outside -1..3 leaves the previous coefficients in place.
   */
  void Equalizers(int eqtype)
  {
    switch(eqtype){
      // Pass-through: output equals input.
      case -1:
        a0 = 1; a1 = 0; a2 = 0;
        b11 = 0; b12 = 0;
        break;
      case 0: //bandpass
        double t = Math.tan(Math.PI * BandLow / SampleRate) - 1;
        c = t / (Math.tan(Math.PI * BandLow * 2 / SampleRate) + 1);
        d = - Math.cos(Math.PI * BandWidth * 2 / SampleRate);
        a0 = (c + 1) * 0.5; a1 = 0;
        a2 = -a0;
        b11=  d * (1 - c);
        b12 = - c;
        break;
      case 1: //high pass
        // Second-order Butterworth with the bilinear tangent. At 300 Hz, K is about 0.0214.
        K = Math.tan(Math.PI * HighCut / SampleRate);
        c = 1 + Math.sqrt(2) * K + K * K;
        a0 = 1/c; a1 = -2 * a0; a2 = a0;
        b11=  2 * (K * K - 1) / c;
        b12 =  (1 - Math.sqrt(2) * K + K * K) / c;
        break;
      case 2: //low pass
        K = Math.tan(Math.PI * LowCut / SampleRate);
        c = 1 + Math.sqrt(2) * K + K * K;
        a0 = K * K / c; a1 = 2 * a0; a2 = a0;
        b11 =  2 * (K * K - 1) / c;
        b12 =  (1 - Math.sqrt(2) * K + K * K) / c;
        break;
      case 3: //notch
        K = Math.tan(Math.PI * NotchFreq / SampleRate);
        c = 1 + Math.sqrt(2) * K + K * K;
        a0 = (1 + K * K) / c; a1 = 2 * (K * K - 1) / c; a2 = a0;
        b11= a1;
        b12 = (1 - Math.sqrt(2) * K + K * K) / c;
        break;
    }
  }


  public  void readFromResources() {
    FilePos = spinner.getSelectedItemPosition();
    String fname = (String) spinner.getSelectedItem();
    // The composed pattern is copied rather than read from a resource.
    if (fname.equals("user_taal"))
      pFile.Copy(pFileCompose);
    else {
      try {
        InputStream readerFile = getResources()
              .openRawResource(getResources().getIdentifier(fname, "raw", getPackageName()));
        ObjectInputStream ois = new ObjectInputStream(readerFile);
        pFile = (FileDetail) ois.readObject();
      } catch (Exception e) {
        Log.v("Serialization Error >> ", e.getMessage());
        e.printStackTrace();
      }
    }
    if (pFile != null) {
      Matra = pFile.Matra;
      tvMatra.setText("" + Matra);
      DisplayedLine = 0;
      LineUpDateMatrix();
      LineUpDateMatrix2();

      FilePos = spinner.getSelectedItemPosition();
      // Spinner positions index DefaultTempo and MaximumTempo, so their order must match.
      Bpm = DefaultTempo[FilePos];
      // Samples per third of a beat, truncated: 44100 / (180*3) = 81. Bpm must be nonzero.
      iTempo = SampleRate / (Bpm * 3);
      TextView tvBpm = (TextView) findViewById(R.id.TxtBpm);
      tvBpm.setText( Bpm  + " BPM"  );
      SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);
      // The seek bar starts at MinBpm, so 180 BPM is progress 160.
      seekBar.setProgress( Bpm - MinBpm );
      MaxTempo = MaximumTempo[FilePos];

      fileName.setText(fname.substring(0, Math.min(12, fname.length())) + ".. " + "Max " + MaxTempo + " BPM");
      DefaultEmphasis();
      for (int k = 0; k < 20; k++) LineVol[k] = 1.0f;
      if(tabla_ad.isLoaded()) {
        tabla_ad.show();
      } else {
        if(!Start)
          showNoAdAlert();
      }
    }
  }

  final String[] lname;
  final String[] rname;
  final String[] lname2;
  final String[] rname2;

  public void loadLeftTablaFiles(){
    // length is kept from the previous file if a read fails
    int len = 0;
    for (int i=0; i<4; i++) {
      try {
        InputStream inputStream = getResources().openRawResource(
              getResources().getIdentifier(lname[i], "raw", getPackageName()));
        len = inputStream.available();
        inputStream.read(boldata, 0, len);
      }
      catch(Exception e) {
        e.printStackTrace();
      }

      // One slot per stroke, sized to the decoded sample count; SizeL mirrors this length.
      AddressL[i]= new short[len / 2 ];
      for (int p = 0; p < len / 2; p++) {
        // Samples are 16-bit little-endian; each byte is made unsigned and then combined. Bytes
        // 0x34, 0xFF give 52 + 256*255 = 65332, which the short cast wraps to -204.
        int n1 = boldata[2*p];
        int n2 = boldata[2*p+1];
        if(n1 < 0) n1 += 256;
        if(n2 < 0) n2 += 256;
        AddressL[i][p] = (short)(n1 + 256*n2);
      }
      SizeL[i] = len / 2;
    }
  }

  public void loadLeftDholakFiles(){
    int len = 0;
    for (int i=0; i<4; i++) {
      try {
         InputStream inputStream = getResources().openRawResource(
              getResources().getIdentifier(lname2[i], "raw", getPackageName()));
        len = inputStream.available();
        inputStream.read(boldata, 0, len);
      } catch (Exception e) {
        e.printStackTrace();
      }
      AddressL2[i]= new short[len / 2 ];
      for (int p = 0; p < len / 2; p++) {
        int n1 = boldata[2*p];
        int n2 = boldata[2*p+1];
        if(n1 < 0) n1 += 256;
        if(n2 < 0) n2 += 256;
        AddressL2[i][p] = (short)(n1 + 256*n2);
      }
      SizeL2[i] = len / 2;
    }
  }
  public void loadRightTablaFiles(){
    int len = 0;
    for (int i = 0; i < 10; i++) {
      try {
        InputStream inputStream = getResources()
              .openRawResource(getResources().getIdentifier(
                    rname[i], "raw", getPackageName()));
        len = inputStream.available();
        inputStream.read(boldata, 0, len);
      } catch (Exception e) {
        e.printStackTrace();
      }

      AddressR[i]= new short[len / 2 ];
      for (int p = 0; p < len / 2; p++) {
        short n1 = (short)boldata[2*p];
        short n2 = (short)boldata[2*p+1];
        if(n1 < 0)n1 += 256;
        if(n2 < 0)n2 += 256;
        AddressR[i][p] = (short)(n1 + 256*n2);
      }
      SizeR[i] = len / 2;
    }
  }

  public void loadRightDholakFiles(){
    int len = 0;
    for (int i = 0; i < 10; i++) {
      try {
        InputStream inputStream = getResources()
              .openRawResource(getResources().getIdentifier(
                    rname2[i], "raw", getPackageName()));
        len = inputStream.available();
        inputStream.read(boldata, 0, len);
      } catch (Exception e) {
        e.printStackTrace();
      }

      AddressR2[i]= new short[len / 2 ];
      for (int p = 0; p < len / 2; p++) {
        short n1 = (short)boldata[2*p];
        short n2 = (short)boldata[2*p+1];
        if(n1 < 0)n1 += 256;
        if(n2 < 0)n2 += 256;
        AddressR2[i][p] = (short)(n1 + 256*n2);
      }
      SizeR2[i] = len / 2;
    }
  }

  public void loadGuitarFiles(){
    int len = 0;
    try {
      InputStream inputStream = getResources()
            .openRawResource(getResources().getIdentifier(
                  "a1", "raw", getPackageName()));
      len = inputStream.available();
      inputStream.read(boldata, 0, len);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Only the first len/2 entries are rewritten; a resource longer than twice the array length
    // overflows it.
    for (int p = 0; p < len/2; p++) {
      int n1 = boldata[2*p];
      int n2 = boldata[2*p+1];
      if(n1 < 0)n1 += 256;
      if(n2 < 0)n2 += 256;
      guitarNylon[p] = (short)(n1 + 256*n2);
    }
  }
  public void loadGhungharooFiles(){
    int len = 0;
    try {
      InputStream inputStream = getResources()
            .openRawResource(getResources().getIdentifier(
                  "ghungharoo", "raw", getPackageName()));
      len = inputStream.available();
      inputStream.read(boldata, 0, len);
    } catch (Exception e) {
      e.printStackTrace();
    }
    for (int p = 0; p < len / 2; p++) {
      int n1 = boldata[2 * p];
      int n2 = boldata[2 * p + 1];
      if (n1 < 0) n1 += 256;
      if (n2 < 0) n2 += 256;
      ghungharoo[p] = (short) (n1 + 256 * n2);
    }
  }

  public void loadNumberFiles(){
    int len = 0;
    try {
      InputStream inputStream = getResources()
            .openRawResource(getResources().getIdentifier(
                  "numbers", "raw", getPackageName()));
      len = inputStream.available();
      inputStream.read(boldata, 0, len);
    } catch (Exception e) {
      e.printStackTrace();
    }
    for (int p = 0; p < len / 2; p++) {
      int n1 = boldata[2 * p];
      int n2 = boldata[2 * p + 1];
      if (n1 < 0) { n1 += 256;	}
      if (n2 < 0) {  n2 += 256; }
      numbers[p] = (short) (n1 + 256 * n2);
    }
  }

  public void openNew(){
    // Resets the cursor along with the pattern so no stale line index remains.
    pFile.Initialize(); 	// blank file
    LineNum = 0;
    TotalLines = 0;
    sel_beat = 0;
  }
}

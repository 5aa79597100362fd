/*
 * Shows a horizontal gallery of bundled wallpaper thumbnails and previews the selected full image,
 * which is decoded on a background task. It offers three actions: set it as the wallpaper, copy it
 * into Downloads, or share it through a FileProvider URI. Startup turns two string arrays into
 * drawable id lists and seeds SharedPreferences with ad settings from string resources. When Play
 * Services is present, a single Firebase Realtime Database read overwrites those settings, or
 * writes the defaults if the node is empty. AdManager loads ads only while the daily count is
 * below 3, and tailor shows one every "cages" getView calls. On API 23+, save and share wait for
 * storage permission, with the pending action kept in toward.
 */
package com.jalreno.wallpaper.wallstickerhdwallpaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class caching extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
  /**
   * Thumbnail drawable ids; its size is the gallery item count.
   */
  private ArrayList<Integer> meantime;
  /**
   * Full-size drawable ids read by gallery position for preview, set, save and share; filled
   * separately from meantime, so positions match only when both arrays resolve the same number of
   * names.
   */
  private ArrayList<Integer> electrical;
  /**
   * Bitmap now shown in the preview; it is recycled when a newer one replaces it.
   */
  private Bitmap thiruvoli;
  private Gallery pinball;
  private ImageView forefront;
  /**
   * In-flight preview decode, cancelled when the selection changes or the activity is destroyed.
   */
  private WallpaperLoader markers;
  /**
   * Action to resume once permission is granted: 1 saves, 2 shares.
   */
  int toward;
  /**
   * Random roll made once per onCreate and reused by the Firebase callback, so the local and
   * remote checks agree.
   */
  long convert;
  SharedPreferences indicating;
  /**
   * getView call counter, reset each time it reaches the "cages" preference.
   */
  int sanjith=0;
  SharedPreferences.Editor performer;
  boolean possession;
  /**
   * Set once tailor shows an ad; while true, tailor shows no more ads and no new previews start.
   * onResume clears it.
   */
  boolean delhi;
  String biscuits;
  AppSettings brown;
  String version;
  FirebaseDatabase callaway;

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
    // Must run before setAdapter, because the adapter's getCount reads meantime.
    scanners();
    setContentView(R.layout.inquiries);
    int versionCode = 0;
    try {
      versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    pinball=(Gallery) findViewById(R.id.rising);
    pinball.setAdapter(new ImageAdapter(this));
    pinball.setOnItemSelectedListener(this);
    // Selection callbacks fire only when a fling settles, so one full decode starts per stop
    // rather than one per passing item.
    pinball.setCallbackDuringFling(false);
     findViewById(R.id.renting).setOnClickListener(this);
      findViewById(R.id.ankush).setOnClickListener(this);
    findViewById(R.id.borland).setOnClickListener(this);
    forefront=(ImageView) findViewById(R.id.cigar);
    sanjith=0;
    // The ojas string names both the preferences file and the Firebase node.
    indicating= getSharedPreferences(getString(R.string.ojas), Context.MODE_PRIVATE);
    brown=(new AppSettings());
    brown.adNetwork=getString(R.string.accessible);
    brown.adUnitId=getString(R.string.lalitkishore);
    // Each of these numeric resources must parse as a long, or NumberFormatException ends
    // onCreate.
    brown.wishes=Long.parseLong(getString(R.string.scrabble));
    brown.maximal =Long.parseLong(getString(R.string.existed));
    brown.cages=Long.parseLong(getString(R.string.abhrakasin));
    brown.sons=Long.parseLong(getString(R.string.pioneering));
    brown.riches=Long.parseLong(getString(R.string.qualities));
    brown.mode =getString(R.string.berkshire);
    brown.linkType =getString(R.string.pentax);
    brown.developerId=getString(R.string.renders);
    brown.extra=getString(R.string.zoology);
    performer= indicating.edit();
    // Per-launch counters are reset here; milford counts ads shown by tailor, and proceeds and
    // insurance count sets and saves.
    performer.putLong("contracts", indicating.getLong("approving", 0) + 1);
    performer.putLong("milford",0);
    performer.putLong("socio",0);
    performer.putLong("proceeds",0);
    performer.putLong("insurance",0);
    performer.putLong("monterey",0);
    performer.putString("pole",brown.adNetwork);
    performer.putString("lifts",brown.adUnitId);
    performer.putLong("wishes",brown.wishes);
    performer.putLong("maximal",brown.maximal);
    performer.putLong("cages",brown.cages);
    performer.putLong("sons",brown.sons);
    performer.putLong("riches",brown.riches);
    performer.putString("maheshwar",brown.mode);
    performer.putString("tripod",brown.linkType);
    performer.putString("replica",brown.developerId);
    performer.putString("reits",brown.extra);
    AdManager.resetLoadCount();
    Random random=new Random();
    // convert is 1..100. With wishes 30, values 31..100 zero "maximal", so 70 of 100 launches do.
    convert=random.nextInt(100)+1;
    if(convert>brown.wishes){performer.putLong("maximal",0);}
    performer.apply();
    // An ad is preloaded only while fewer than 3 were counted today, the unit id is non-empty, and
    // either maximal or socio is nonzero.
    if((AdManager.getTodayCount(this)<3) && (!indicating.getString("lifts",null).equals(""))){
      if(indicating.getLong("maximal",0)!=0||indicating.getLong("socio", 0)!=0){
        AdManager.setAdNetwork(indicating.getString("pole",null));
        AdManager.loadAd(indicating.getString("lifts",null),this);
      }
    }
    try{
      if(nina(this)){
        callaway=FirebaseDatabase.getInstance();
        // One-shot read; the listener fires once and is then removed.
        final DatabaseReference myRef = callaway.getReference("VC"+getString(R.string.ojas));
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            Log.e("ContentValues","configuration is fetched");
            Gson  gson = new Gson();
            // Maps the node onto AppSettings fields; a missing node gives null.
            AppSettings value=dataSnapshot.getValue(AppSettings.class);
            if(value!=null) {
              long lCount = value.maximal;
              performer=indicating.edit();
              performer.putLong("approving",indicating.getLong("openCount",0)+1);
              performer.putLong("milford",0);
              performer.putLong("socio",0);
              performer.putString("pole",value.adNetwork);
              performer.putString("lifts",value.adUnitId);
              performer.putLong("wishes",value.wishes);
              performer.putLong("maximal",value.maximal);
              performer.putLong("cages",value.cages);
              performer.putLong("sons",value.sons);
              performer.putLong("riches",value.riches);
              performer.putString("maheshwar",value.mode);
              performer.putString("tripod",value.linkType);
              performer.putString("replica",value.developerId);
              performer.putString("reits",value.extra);
              // Unlike the local path, a losing roll here also zeroes "sons".
              if(convert>value.wishes){performer.putLong("maximal",0); performer.putLong("sons",0);}
              performer.apply();
              if ((AdManager.getTodayCount(caching.this) < 3) && (!indicating.getString("lifts", null).equals(""))) {
                // Only maximal is checked, because socio was just reset to 0 above.
                if (indicating.getLong("maximal", 0) != 0) {
                  AdManager.setAdNetwork(indicating.getString("pole", null));
                  AdManager.loadAd(indicating.getString("lifts", null), caching.this);
                }
              }
            }else{
              String json = gson.toJson(brown);
              DatabaseReference myRef = callaway.getReference("VC"+getString(R.string.ojas));
              // Publishes the resource defaults so later launches read a populated node.
              myRef.setValue(brown);
            }
          }
          @Override
          public void onCancelled(DatabaseError error) {
            Log.e("ContentValues", "Failed to read app title value.", error.toException());
          }
        });
      }
    }catch (Exception e){
      // Any setup failure is swallowed, and the activity keeps the resource defaults.
      System.out.println("Exception occurred");
    }
  }
  @Override
  public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
    // Stops the older decode so a stale bitmap cannot overwrite the newest selection.
    if (markers != null && markers.getStatus() != AsyncTask.Status.FINISHED) {
      markers.cancel();
    }
    if(!delhi) {
     markers = (WallpaperLoader) new WallpaperLoader(this).execute(pos);
    }
  }
  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
  @Override
  protected void onDestroy(){
    AdManager.destroyAd();
    super.onDestroy();
    // This is AsyncTask.cancel(boolean), so onPostExecute will not run for the old task.
    if (markers != null && markers.getStatus() != WallpaperLoader.Status.FINISHED) {
      markers.cancel(true);
      markers = null;
    }
  }
  @Override
  protected void onResume() {
    super.onResume();
    possession = false;
    // Returning from an ad or the rate screen re-enables previews and tailor's ad.
    delhi = false;
    if((AdManager.getTodayCount(this)<3) && (!indicating.getString("lifts",null).equals(""))) {
      if (indicating.getLong("maximal", 0) != 0 || indicating.getLong("socio", 0) != 0) {
        AdManager.setAdNetwork(indicating.getString("pole", null));
        AdManager.loadAd(indicating.getString("lifts", null), this);
      }
    }
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    AdManager.handleActivityResult(requestCode, resultCode, data);
  }
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.renting: {
        // Setting the wallpaper needs no storage permission, so it runs at once.
        atomic(pinball.getSelectedItemPosition());
        break;
      }
      case R.id.ankush: {
        // Runtime permissions start at API 23; older versions grant them at install.
        if (Build.VERSION.SDK_INT >= 23) {
          if (meditation()) {
          mahaniya(pinball.getSelectedItemPosition());
          eshwardutt();
          } else {
            toward=1;
            motion();
          }
        } else {
          mahaniya(pinball.getSelectedItemPosition());
          eshwardutt();
        }
        break;
      }
      case R.id.borland:{
        if(Build.VERSION.SDK_INT >= 23) {
          if(meditation()) {
            nayath(pinball.getSelectedItemPosition());
          } else {
            toward=2;
            motion();
          }
        }else {
          nayath(pinball.getSelectedItemPosition());
        }
        break;
      }
    }
  }
  private void motion() {
    // The result handler reads only grantResults[0], which is the write permission listed first.
    ActivityCompat.requestPermissions(
        this,
        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
        101);
  }
  /**
   * Only write access is checked; read is not.
   */
  public boolean meditation() {
    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      return true;

    } else {
      return false;
    }
  }
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The request code is not checked; on denial nothing runs and toward keeps its value.
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      if(toward == 1){
        mahaniya(pinball.getSelectedItemPosition());
        eshwardutt(); }
      if(toward == 2){
        nayath(pinball.getSelectedItemPosition());
      }
    }
  }
  private void atomic(int pos) {
    try {
      // openRawResource streams the drawable's stored bytes, so the wallpaper is applied without a
      // decode in this activity.
      InputStream wall = getResources().openRawResource(electrical.get(pos));
      setWallpaper(wall);
      wall.close();
      setResult(RESULT_OK);
      // Reached only when no IOException was thrown.
      shake();
    } catch (IOException e) {
      Log.e("switched System","goodness to set wallpaper: "+ e);
    }
  }
  private void tailor() {
    // An ad is shown while milford is below maximal or socio is nonzero, and ratingCount is below
    // 1; with maximal 3 and socio 0, at most 3 ads show per launch, since milford is reset in
    // onCreate.
    if( (((indicating.getLong("milford",0)<indicating.getLong("maximal",0))||(indicating.getLong("socio",0)!=0))&&(indicating.getLong("ratingCount",0)<1))) {
        if(AdManager.isAdReady()){
          if(AdManager.getTodayCount(this)<3){
           if(!delhi){
            // The first comma-separated field of "reits" must parse as a long, e.g. "2,5" passes
            // 2.
            AdManager.showLoadingOrAd(Long.parseLong(indicating.getString("reits","").split(",")[0]));
            performer=indicating.edit();
            performer.putLong("milford",indicating.getLong("milford",0)+1);
            performer.putLong("benchmark",indicating.getLong("aiman",0)+1);
            performer.apply();
           delhi=true;
          }
          }
        }
    }
  }
  /**
   * Names that resolve to no drawable (id 0) are skipped, so each list holds only the names that
   * resolve.
   */
  private void weymouth(Resources res, String packageName, int arrayId, int thumbsId) {
    String[] extras = res.getStringArray(arrayId);
    for (String extra : extras) {
      int res1 = res.getIdentifier(extra, "drawable", packageName);
      if (res1 != 0) {
        electrical.add(res1);
      }
    }
    String[] thumbs = res.getStringArray(thumbsId);
    for (String thumb : thumbs) {
      int thumbRes = res.getIdentifier(thumb, "drawable", packageName);
      if (thumbRes != 0) {
        meantime.add(thumbRes);
      }
    }
  }
  private void scanners() {
    // 24 is only the starting capacity; the lists grow with the arrays.
    meantime=new ArrayList<Integer>(24);
    electrical=new ArrayList<Integer>(24);
    weymouth(getResources(), getApplication().getPackageName(), R.array.majors, R.array.granada);
  }
  public void shake(){
    performer=indicating.edit();
    // The message and counters are stored before the rate screen starts; "cnet" is never reset,
    // while "proceeds" resets each launch.
    performer.putString("tunnel","Your wallpaper is set successfully.");
    performer.putLong("proceeds",indicating.getLong("proceeds",0)+1);
    performer.putLong("cnet",indicating.getLong("cnet",0)+1);
    performer.apply();
    startActivity(new Intent(this,RatePromptActivity.class));
  }
  public void eshwardutt(){
    performer=indicating.edit();
    // The file name uses biscuits, which mahaniya sets, so this must run after mahaniya.
    performer.putString("tunnel","Your wallpaper is downloaded as Download/"+getString(R.string.checksum)+"_"+biscuits+".jpg");
    performer.putLong("insurance",indicating.getLong("insurance",0)+1);
    performer.putLong("qays",indicating.getLong("qays",0)+1);
    performer.apply();
    startActivity(new Intent(this,RatePromptActivity.class));
  }
  private void nayath(int pos) {
    // Decodes the full image and re-encodes it as a PNG into cache/images/image.png.
    InputStream raw = getResources().openRawResource(electrical.get(pos));
    Bitmap bitmap = BitmapFactory.decodeStream(raw);
    try {
      raw.close();
      File cachePath = new File(getCacheDir(), "images");
      cachePath.mkdirs(); // don't forget to make the directory
      FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
      try {
        // PNG is lossless, so the quality argument 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      } finally {
        stream.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    File imagePath = new File(getCacheDir(), "images");
    File newFile = new File(imagePath, "image.png");
    // The authority string must match a FileProvider whose configured paths cover cache/images.
    Uri uri = FileProvider.getUriForFile(this, "com.jalreno.wallpaper.wallstickerhdwallpaper", newFile);
    if (uri != null) {
      Intent share = new Intent();
      share.setAction(Intent.ACTION_SEND);
      // Lets the chosen app read the content URI without storage permission.
      share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      share.setDataAndType(uri, getContentResolver().getType(uri));
      share.putExtra(Intent.EXTRA_STREAM, uri);
      startActivity(Intent.createChooser(share, "Choose an app"));
    }
  }
  private void mahaniya(int pos) {
    InputStream raw = getResources().openRawResource(electrical.get(pos));
    Bitmap bitmap = BitmapFactory.decodeStream(raw);
    String extra = getResources().getStringArray(R.array.majors)[pos];
    biscuits=extra;
    // With array name "w01", the file is Downloads/<checksum string>_w01.jpg.
    String out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/"+getString(R.string.checksum)+"_"+extra+".jpg";
    File file = new File(out);
    Resources res = getResources();
    String packageName = getPackageName();
    int thumbRes = res.getIdentifier(extra, "drawable", packageName);
    // The same resource that electrical holds for that name; its bytes are copied as stored,
    // without re-encoding.
    InputStream ins = getResources().openRawResource(thumbRes);
    try {
      raw.close();
      vaidyanaath(ins, file);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  /**
   * Overwrites destFile and closes both streams, also when the copy fails. The file is then
   * registered with MediaStore so gallery apps list it.
   */
  public void vaidyanaath(InputStream inStream, File destFile) throws IOException {
    // Creates Downloads if absent, so the FileOutputStream can open.
    destFile.getParentFile().mkdirs();
    destFile.createNewFile();
    FileOutputStream outputStream = new FileOutputStream(destFile, false);
    byte[] buffer = new byte[1024];
    int length = 0;
    try {
      // Stops when read returns -1 at end of stream.
      while ((length = inStream.read(buffer)) > 0) {
        outputStream.write(buffer, 0, length);
      }
    } finally {
      inStream.close();
      outputStream.close();
    }
    lakewood (destFile);
  }
  private void lakewood(File photo) {
    ContentValues values = new ContentValues();
    // The DATA column points MediaStore at the file's absolute path.
    values.put(MediaStore.MediaColumns.DATA, photo.getAbsolutePath());
    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }
  /**
   * Returns true when the directory exists or mkdirs creates it, and false when creation fails.
   */
  public static boolean olivier(String filepath)
  {
    File path = new File( filepath );
    if(!path.exists()) {
      if (!path.mkdirs()) {
        Log.e("jack :: ", "nuevo creating Image folder");
        return false;
      }
    }
    return true;
  }
  /**
   * Decodes one full-size image as ARGB_8888 off the UI thread; plea is kept so cancel can also
   * abort a decode already running.
   */
  class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {
    BitmapFactory.Options plea;
    caching commenting;
    WallpaperLoader(caching launcher) {
      commenting = launcher;
      plea = new BitmapFactory.Options();
      plea.inDither = false;
      plea.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }
    void cancel() {
      // Makes a running decode return early and sets plea.mCancel, which onPostExecute checks.
      plea.requestCancelDecode();
      super.cancel(true);
    }
    @Override
    protected Bitmap doInBackground(Integer... params) {
      if (isCancelled()) return null;
      try {
        return BitmapFactory.decodeResource(commenting.getResources(),
            commenting.electrical.get(params[0]), plea);
      } catch (OutOfMemoryError e) {
        return null;
      }
    }
    @Override
    protected void onPostExecute(Bitmap b) {
      if (b == null) return;
      // A bitmap from a cancelled task or decode is recycled instead of shown.
      if (!isCancelled() && !plea.mCancel) {
        if(commenting.thiruvoli !=null){
          commenting.thiruvoli.recycle();
        }
        ImageView view = commenting.forefront;
        view.setImageBitmap(b);
        commenting.thiruvoli =b;
        Drawable drawable = view.getDrawable();
        drawable.setFilterBitmap(true);
        drawable.setDither(true);
        view.postInvalidate();
        // Clearing the reference keeps onItemSelected from cancelling a finished task.
        commenting.markers = null;
      } else {
        b.recycle();
      }
    }
  }
  /**
   * True only for ConnectionResult.SUCCESS; any other status skips the Firebase read.
   */
  public boolean nina(Context context) {
    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
    int result = googleAPI.isGooglePlayServicesAvailable(context);
    if(result != ConnectionResult.SUCCESS) {
      return false;
    }
    return true;
  }
  private class ImageAdapter extends BaseAdapter {
    caching commenting;
    private LayoutInflater obtaining;
    ImageAdapter(caching launcher) {
      commenting = launcher;
      obtaining = launcher.getLayoutInflater();
    }
    public int getCount() {
      return commenting.meantime.size();
    }
    public Object getItem(int position) {
      return position;
    }
    public long getItemId(int position) {
      return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Every bind counts, including recycled views; with cages 10, tailor runs on each 10th call.
      // With cages 0 the counter passes 0 before the comparison, so no ad shows.
      sanjith++;
      if(commenting.sanjith==indicating.getLong("cages",0)){
        commenting.tailor();
        commenting.sanjith=0;
      }
      ImageView image;
      // Reuses the recycled view when the gallery supplies one, and inflates a new one otherwise.
      if (convertView == null) {
        image = (ImageView) obtaining.inflate(R.layout.excavation, parent, false);
      } else {
        image = (ImageView) convertView;
      }
      int thumbRes = commenting.meantime.get(position);
      image.setImageResource(thumbRes);
      Drawable thumbDrawable = image.getDrawable();
      if (thumbDrawable != null) {
        thumbDrawable.setDither(true);
      } else {
        // A null drawable means the thumbnail failed to decode, so the id and position are logged.
        Log.e("switched System", String.format("caldwell decoding thumbnail resId=%d for wallpaper #%d",
            thumbRes, position));
      }
      return image;
    }
  }
}

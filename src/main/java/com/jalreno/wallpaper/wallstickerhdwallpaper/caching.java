/*
 * Shows a gallery of wallpaper thumbnails with a large preview of the selected one, and lets the
 * user set it as the system wallpaper, save it to Downloads, or share it. onCreate resolves
 * drawable ids from two string arrays, resets launch counters in SharedPreferences, seeds ad
 * settings from string resources, and may start an AdManager ad load. If Play Services is
 * available it then reads settings once from Firebase, which overwrite the same preference keys.
 * Each selection starts a WallpaperLoader that decodes the full image in the background and swaps
 * it into the preview. The adapter counts thumbnail binds and calls showAdIfDue every "cages"
 * binds.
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class caching extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
  /**
   * Thumbnail drawable ids filled by addDrawableIds; its size is the gallery's item count.
   */
  private ArrayList<Integer> thumbnailIds;
  /**
   * Full-size drawable ids indexed by gallery position, read by the preview loader and by the set,
   * share and download actions.
   */
  private ArrayList<Integer> wallpaperIds;
  /**
   * Bitmap now shown in the preview, kept so it can be recycled when the next one replaces it.
   */
  private Bitmap previewBitmap;
  private Gallery gallery;
  private ImageView preview;
  /**
   * Preview decode in progress, or null once a result has been shown.
   */
  private WallpaperLoader loader;
  int pendingAction;
  /**
   * Drawn once per onCreate and compared against "wishes" again when remote settings arrive.
   */
  long roll;
  SharedPreferences prefs;
  int bindCount=0;
  SharedPreferences.Editor editor;
  boolean possession;
  boolean adShown;
  String downloadName;
  /**
   * Settings read from string resources: written to preferences at launch and uploaded to Firebase
   * when the remote node is missing.
   */
  AppSettings defaults;
  String version;
  FirebaseDatabase database;

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
    // Must run before the adapter is attached, because ImageAdapter.getCount reads thumbnailIds.
    loadWallpaperIds();
    setContentView(R.layout.inquiries);
    // Stays 0 if the package lookup fails.
    int versionCode = 0;
    try {
      versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    gallery=findViewById(R.id.rising);
    gallery.setAdapter(new ImageAdapter(this));
    gallery.setOnItemSelectedListener(this);
    // With fling callbacks off, onItemSelected fires only when a fling settles, so a fast scroll
    // does not start a decode for every item it passes.
    gallery.setCallbackDuringFling(false);
     findViewById(R.id.renting).setOnClickListener(this);
      findViewById(R.id.ankush).setOnClickListener(this);
    findViewById(R.id.borland).setOnClickListener(this);
    preview=findViewById(R.id.cigar);
    bindCount=0;
    prefs= getSharedPreferences(getString(R.string.ojas), Context.MODE_PRIVATE);
    defaults=new AppSettings();
    defaults.adNetwork=getString(R.string.accessible);
    defaults.adUnitId=getString(R.string.lalitkishore);
    // Long.parseLong throws NumberFormatException if these resources are not numeric, which would
    // abort onCreate.
    defaults.wishes=Long.parseLong(getString(R.string.scrabble));
    defaults.maximal =Long.parseLong(getString(R.string.existed));
    defaults.cages=Long.parseLong(getString(R.string.abhrakasin));
    defaults.sons=Long.parseLong(getString(R.string.pioneering));
    defaults.riches=Long.parseLong(getString(R.string.qualities));
    defaults.mode =getString(R.string.berkshire);
    defaults.linkType =getString(R.string.pentax);
    defaults.developerId=getString(R.string.renders);
    defaults.extra=getString(R.string.zoology);
    // Every launch zeroes the per-launch counters (milford, socio, proceeds, insurance, monterey)
    // and rewrites the settings keys with the local defaults, so values from an earlier remote
    // fetch do not carry over until the new fetch returns.
    editor= prefs.edit();
    // Example: "approving" 4 stores 5 under "contracts".
    editor.putLong("contracts", prefs.getLong("approving", 0) + 1);
    editor.putLong("milford",0);
    editor.putLong("socio",0);
    editor.putLong("proceeds",0);
    editor.putLong("insurance",0);
    editor.putLong("monterey",0);
    editor.putString("pole",defaults.adNetwork);
    editor.putString("lifts",defaults.adUnitId);
    editor.putLong("wishes",defaults.wishes);
    editor.putLong("maximal",defaults.maximal);
    editor.putLong("cages",defaults.cages);
    editor.putLong("sons",defaults.sons);
    editor.putLong("riches",defaults.riches);
    editor.putString("maheshwar",defaults.mode);
    editor.putString("tripod",defaults.linkType);
    editor.putString("replica",defaults.developerId);
    editor.putString("reits",defaults.extra);
    AdManager.resetLoadCount();
    Random random=new Random();
    // roll is 1..100. With wishes 30, values 31..100 zero "maximal", so 70 of 100 launches do.
    roll=random.nextInt(100)+1;
    if(roll>defaults.wishes){editor.putLong("maximal",0);}
    editor.apply();
    // apply updates the in-memory preferences at once, so these reads see the values written
    // above. An ad is loaded when fewer than 3 were shown today, the unit id is non-empty, and
    // either maximal or socio is non-zero.
    if((AdManager.getTodayCount(this)<3) && (!prefs.getString("lifts",null).equals(""))){
      if(prefs.getLong("maximal",0)!=0||prefs.getLong("socio", 0)!=0){
        AdManager.setAdNetwork(prefs.getString("pole",null));
        AdManager.loadAd(prefs.getString("lifts",null),this);
      }
    }
    // Any exception from the Firebase setup is printed, and the activity carries on with the local
    // defaults.
    try{
      if(isPlayServicesAvailable(this)){
        database=FirebaseDatabase.getInstance();
        final DatabaseReference myRef = database.getReference("VC"+getString(R.string.ojas));
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            Log.e("ContentValues","configuration is fetched");
            // The value is null when the node "VC"+ojas is absent. The else branch then seeds that
            // node with the local defaults.
            AppSettings value=dataSnapshot.getValue(AppSettings.class);
            if(value!=null) {
              editor=prefs.edit();
              editor.putLong("approving",prefs.getLong("openCount",0)+1);
              editor.putLong("milford",0);
              editor.putLong("socio",0);
              editor.putString("pole",value.adNetwork);
              editor.putString("lifts",value.adUnitId);
              editor.putLong("wishes",value.wishes);
              editor.putLong("maximal",value.maximal);
              editor.putLong("cages",value.cages);
              editor.putLong("sons",value.sons);
              editor.putLong("riches",value.riches);
              editor.putString("maheshwar",value.mode);
              editor.putString("tripod",value.linkType);
              editor.putString("replica",value.developerId);
              editor.putString("reits",value.extra);
              // Reuses the roll drawn at launch. The remote path also zeroes "sons", which the
              // local defaults leave alone.
              if(roll>value.wishes){editor.putLong("maximal",0); editor.putLong("sons",0);}
              editor.apply();
              // socio was zeroed a few lines above, so checking only maximal here matches the
              // condition used in onCreate and onResume.
              if ((AdManager.getTodayCount(caching.this) < 3) && (!prefs.getString("lifts", null).equals(""))) {
                if (prefs.getLong("maximal", 0) != 0) {
                  AdManager.setAdNetwork(prefs.getString("pole", null));
                  AdManager.loadAd(prefs.getString("lifts", null), caching.this);
                }
              }
            }else{
              // Firebase writes the AppSettings object's fields as child values, so later launches
              // read them back through getValue above.
              DatabaseReference myRef = database.getReference("VC"+getString(R.string.ojas));
              myRef.setValue(defaults);
            }
          }
          @Override
          public void onCancelled(DatabaseError error) {
            // On failure the preferences keep the local defaults written in onCreate.
            Log.e("ContentValues", "Failed to read app title value.", error.toException());
          }
        });
      }
    }catch (Exception e){
      System.out.println("Exception occurred");
    }
  }
  @Override
  public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
    // Cancelling the earlier decode keeps a slow, stale image from overwriting the preview of the
    // newer selection.
    if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
      loader.cancel();
    }
    // adShown is set once showAdIfDue fires, and stops preview loading until the next onResume.
    if(!adShown) {
     loader = (WallpaperLoader) new WallpaperLoader(this).execute(pos);
    }
  }
  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
  @Override
  protected void onDestroy(){
    AdManager.destroyAd();
    super.onDestroy();
    // A cancelled AsyncTask does not run onPostExecute, so the unfinished decode never touches the
    // preview of a destroyed activity.
    if (loader != null && loader.getStatus() != WallpaperLoader.Status.FINISHED) {
      loader.cancel(true);
      loader = null;
    }
  }
  @Override
  protected void onResume() {
    super.onResume();
    // Clearing both flags lets showAdIfDue fire again and previews load again after each resume.
    possession = false;
    adShown = false;
    // Repeats the onCreate check so an ad is loaded again when the user returns, provided today's
    // count and settings still allow it.
    if((AdManager.getTodayCount(this)<3) && (!prefs.getString("lifts",null).equals(""))) {
      if (prefs.getLong("maximal", 0) != 0 || prefs.getLong("socio", 0) != 0) {
        AdManager.setAdNetwork(prefs.getString("pole", null));
        AdManager.loadAd(prefs.getString("lifts", null), this);
      }
    }
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results are handed to AdManager and not passed to super.
    AdManager.handleActivityResult(requestCode, resultCode, data);
  }
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.renting: {
        // The gallery's selected position indexes wallpaperIds.
        setWallpaperAt(gallery.getSelectedItemPosition());
        break;
      }
      case R.id.ankush: {
        // Runtime storage permission exists from API 23 (M); on older versions it is granted at
        // install, so the action runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (hasStoragePermission()) {
          downloadWallpaper(gallery.getSelectedItemPosition());
          onWallpaperDownloaded();
          } else {
            // pendingAction records which action to run once the permission result arrives: 1 is
            // download, 2 is share.
            pendingAction=1;
            requestStoragePermission();
          }
        } else {
          downloadWallpaper(gallery.getSelectedItemPosition());
          onWallpaperDownloaded();
        }
        break;
      }
      case R.id.borland:{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if(hasStoragePermission()) {
            shareWallpaper(gallery.getSelectedItemPosition());
          } else {
            pendingAction=2;
            requestStoragePermission();
          }
        }else {
          shareWallpaper(gallery.getSelectedItemPosition());
        }
        break;
      }
    }
  }
  private void requestStoragePermission() {
    // The result arrives in onRequestPermissionsResult, which runs the action stored in
    // pendingAction.
    ActivityCompat.requestPermissions(
        this,
        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
        101);
  }
  /**
   * Only WRITE_EXTERNAL_STORAGE is checked; download and share both gate on it.
   */
  public boolean hasStoragePermission() {
    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      return true;

    } else {
      return false;
    }
  }
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // grantResults is empty when the request is interrupted, and then nothing runs. Index 0 is
    // WRITE_EXTERNAL_STORAGE, the first permission requested.
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      // pendingAction keeps its value after this runs.
      if(pendingAction == 1){
        downloadWallpaper(gallery.getSelectedItemPosition());
        onWallpaperDownloaded(); }
      if(pendingAction == 2){
        shareWallpaper(gallery.getSelectedItemPosition());
      }
    }
  }
  private void setWallpaperAt(int pos) {
    try {
      // The raw stream goes straight to the system wallpaper. On IOException the result is not set
      // and onWallpaperSet does not run.
      InputStream wall = getResources().openRawResource(wallpaperIds.get(pos));
      setWallpaper(wall);
      wall.close();
      setResult(RESULT_OK);
      onWallpaperSet();
    } catch (IOException e) {
      Log.e("switched System","goodness to set wallpaper: "+ e);
    }
  }
  private void showAdIfDue() {
    // Fires while milford is below maximal, or socio is non-zero, and ratingCount is below 1.
    // Example: maximal 3 lets milford go 0, 1, 2 and stop at 3; milford is zeroed in onCreate, so
    // that limits ads per launch through this path.
    if( (((prefs.getLong("milford",0)<prefs.getLong("maximal",0))||(prefs.getLong("socio",0)!=0))&&(prefs.getLong("ratingCount",0)<1))) {
        if(AdManager.isAdReady()){
          if(AdManager.getTodayCount(this)<3){
           if(!adShown){
            // The first comma-separated field of "reits" is parsed as a long: "1500,x" gives 1500.
            // An empty or non-numeric field throws NumberFormatException.
            AdManager.showLoadingOrAd(Long.parseLong(prefs.getString("reits","").split(",")[0]));
            editor=prefs.edit();
            editor.putLong("milford",prefs.getLong("milford",0)+1);
            editor.putLong("benchmark",prefs.getLong("aiman",0)+1);
            editor.apply();
           adShown=true;
          }
          }
        }
    }
  }
  /**
   * Names that don't resolve to a drawable (id 0) are skipped. The two lists, and R.array.majors
   * used in downloadWallpaper, line up by index only when every name resolves.
   */
  private void addDrawableIds(Resources res, String packageName, int arrayId, int thumbsId) {
    // getIdentifier looks up each name as a drawable in this package and returns 0 when nothing
    // matches.
    String[] walls = res.getStringArray(arrayId);
    for (String wall : walls) {
      int wallRes = res.getIdentifier(wall, "drawable", packageName);
      if (wallRes != 0) {
        wallpaperIds.add(wallRes);
      }
    }
    String[] thumbs = res.getStringArray(thumbsId);
    for (String thumb : thumbs) {
      int thumbRes = res.getIdentifier(thumb, "drawable", packageName);
      if (thumbRes != 0) {
        thumbnailIds.add(thumbRes);
      }
    }
  }
  private void loadWallpaperIds() {
    // 24 is only the initial capacity; the lists grow to fit every resolved name.
    thumbnailIds=new ArrayList<Integer>(24);
    wallpaperIds=new ArrayList<Integer>(24);
    addDrawableIds(getResources(), getApplication().getPackageName(), R.array.majors, R.array.granada);
  }
  public void onWallpaperSet(){
    editor=prefs.edit();
    editor.putString("tunnel","Your wallpaper is set successfully.");
    // "proceeds" is zeroed each launch, so it counts sets in this launch; "cnet" is never reset
    // here, so it keeps a running total.
    editor.putLong("proceeds",prefs.getLong("proceeds",0)+1);
    editor.putLong("cnet",prefs.getLong("cnet",0)+1);
    editor.apply();
    // The message stored under "tunnel" is written before RatePromptActivity starts.
    startActivity(new Intent(this,RatePromptActivity.class));
  }
  public void onWallpaperDownloaded(){
    editor=prefs.edit();
    // The file name uses downloadName, which downloadWallpaper sets, so this must run after
    // downloadWallpaper.
    editor.putString("tunnel","Your wallpaper is downloaded as Download/"+getString(R.string.checksum)+"_"+downloadName+".jpg");
    // As in onWallpaperSet, "insurance" counts per launch and "qays" keeps a running total.
    editor.putLong("insurance",prefs.getLong("insurance",0)+1);
    editor.putLong("qays",prefs.getLong("qays",0)+1);
    editor.apply();
    startActivity(new Intent(this,RatePromptActivity.class));
  }
  private void shareWallpaper(int pos) {
    // The full image is decoded and written again as PNG to cache/images/image.png, so each share
    // replaces the previous file.
    InputStream raw = getResources().openRawResource(wallpaperIds.get(pos));
    Bitmap bitmap = BitmapFactory.decodeStream(raw);
    try {
      raw.close();
      File cachePath = new File(getCacheDir(), "images");
      cachePath.mkdirs(); // don't forget to make the directory
      FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
      try {
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      } finally {
        stream.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    File imagePath = new File(getCacheDir(), "images");
    File newFile = new File(imagePath, "image.png");
    // getUriForFile throws IllegalArgumentException if the file lies outside the paths configured
    // for this authority in the manifest's provider.
    Uri uri = FileProvider.getUriForFile(this, "com.jalreno.wallpaper.wallstickerhdwallpaper", newFile);
    if (uri != null) {
      Intent share = new Intent();
      share.setAction(Intent.ACTION_SEND);
      share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI without storage
      // permission.
      share.setDataAndType(uri, getContentResolver().getType(uri));
      share.putExtra(Intent.EXTRA_STREAM, uri);
      startActivity(Intent.createChooser(share, "Choose an app"));
    }
  }
  private void downloadWallpaper(int pos) {
    InputStream raw = getResources().openRawResource(wallpaperIds.get(pos));
    Bitmap bitmap = BitmapFactory.decodeStream(raw);
    // Example: a name "beach" gives Download/<R.string.checksum>_beach.jpg, and
    // onWallpaperDownloaded quotes the same name.
    String name = getResources().getStringArray(R.array.majors)[pos];
    downloadName=name;
    String out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/"+getString(R.string.checksum)+"_"+name+".jpg";
    File file = new File(out);
    Resources res = getResources();
    String packageName = getPackageName();
    // The bytes saved come from the drawable resolved by name and are copied as they are, not
    // re-encoded.
    int wallRes = res.getIdentifier(name, "drawable", packageName);
    // If the name does not resolve, wallRes is 0 and openRawResource throws
    // Resources.NotFoundException, which is not an IOException and so is not caught below.
    InputStream ins = getResources().openRawResource(wallRes);
    try {
      raw.close();
      copyToFile(ins, file);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  /**
   * Overwrites destFile and closes both streams, also when the copy fails. The file is then
   * registered with MediaStore so gallery apps list it.
   */
  public void copyToFile(InputStream inStream, File destFile) throws IOException {
    // mkdirs creates the Downloads folder if needed; createNewFile does nothing when the file
    // exists; append false truncates it.
    destFile.getParentFile().mkdirs();
    destFile.createNewFile();
    FileOutputStream outputStream = new FileOutputStream(destFile, false);
    byte[] buffer = new byte[1024];
    int length = 0;
    try {
      // Copies in 1 KB chunks until read returns -1 at end of stream.
      while ((length = inStream.read(buffer)) > 0) {
        outputStream.write(buffer, 0, length);
      }
    } finally {
      inStream.close();
      outputStream.close();
    }
    // Reached only when the copy succeeds, because an IOException leaves the method after the
    // finally block.
    addToMediaStore (destFile);
  }
  private void addToMediaStore(File photo) {
    ContentValues values = new ContentValues();
    // Records the absolute path and the current time in milliseconds as the date taken.
    values.put(MediaStore.MediaColumns.DATA, photo.getAbsolutePath());
    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }
  /**
   * Returns true when the directory exists or is created, and false, with a log entry, when mkdirs
   * fails.
   */
  public static boolean ensureDirectory(String filepath)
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
   * Decodes one full-size wallpaper off the main thread and shows it in the activity's preview.
   */
  class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {
    BitmapFactory.Options options;
    caching activity;
    WallpaperLoader(caching launcher) {
      activity = launcher;
      options = new BitmapFactory.Options();
      // Decodes to 32-bit ARGB without dithering.
      options.inDither = false;
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }
    void cancel() {
      // requestCancelDecode makes a decode in progress return null and sets options.mCancel, which
      // onPostExecute checks; super.cancel also interrupts the thread.
      options.requestCancelDecode();
      super.cancel(true);
    }
    @Override
    protected Bitmap doInBackground(Integer... params) {
      // Skips the decode if the task was cancelled before it started.
      if (isCancelled()) return null;
      try {
        return BitmapFactory.decodeResource(activity.getResources(),
            activity.wallpaperIds.get(params[0]), options);
      } catch (OutOfMemoryError e) {
        return null;
      }
    }
    @Override
    protected void onPostExecute(Bitmap b) {
      if (b == null) return;
      if (!isCancelled() && !options.mCancel) {
        // previewBitmap holds the only decoded preview; the previous one is recycled when it is
        // replaced.
        if(activity.previewBitmap !=null){
          activity.previewBitmap.recycle();
        }
        ImageView view = activity.preview;
        view.setImageBitmap(b);
        activity.previewBitmap =b;
        Drawable drawable = view.getDrawable();
        // Filtering and dithering smooth the image when the ImageView scales it.
        drawable.setFilterBitmap(true);
        drawable.setDither(true);
        view.postInvalidate();
        // Clearing loader lets onItemSelected and onDestroy skip a finished task.
        activity.loader = null;
      } else {
        // A bitmap decoded after cancellation is freed at once, since nothing will display it.
        b.recycle();
      }
    }
  }
  public boolean isPlayServicesAvailable(Context context) {
    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
    int result = googleAPI.isGooglePlayServicesAvailable(context);
    // Any status other than SUCCESS, such as missing or outdated, returns false, and onCreate then
    // skips Firebase.
    if(result != ConnectionResult.SUCCESS) {
      return false;
    }
    return true;
  }
  /**
   * Binds thumbnail ids to gallery cells; the position serves as both item and id.
   */
  private class ImageAdapter extends BaseAdapter {
    caching activity;
    private LayoutInflater inflater;
    ImageAdapter(caching launcher) {
      activity = launcher;
      inflater = launcher.getLayoutInflater();
    }
    public int getCount() {
      return activity.thumbnailIds.size();
    }
    public Object getItem(int position) {
      return position;
    }
    public long getItemId(int position) {
      return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Counts every thumbnail bind, including rebinds while scrolling. When the count equals
      // "cages", showAdIfDue runs and the count restarts. With cages 20 that is every 20th bind.
      // Because the increment comes first, cages 0 never matches.
      bindCount++;
      if(activity.bindCount==prefs.getLong("cages",0)){
        activity.showAdIfDue();
        activity.bindCount=0;
      }
      ImageView image;
      // Reuses the ImageView the Gallery passes back; otherwise inflates R.layout.excavation,
      // whose root must be an ImageView for the cast to succeed.
      if (convertView == null) {
        image = (ImageView) inflater.inflate(R.layout.excavation, parent, false);
      } else {
        image = (ImageView) convertView;
      }
      int thumbRes = activity.thumbnailIds.get(position);
      image.setImageResource(thumbRes);
      Drawable thumbDrawable = image.getDrawable();
      // A null drawable means the thumbnail failed to load; its resource id and position are
      // logged, and the empty view is still returned.
      if (thumbDrawable != null) {
        thumbDrawable.setDither(true);
      } else {
        Log.e("switched System", String.format("caldwell decoding thumbnail resId=%d for wallpaper #%d",
            thumbRes, position));
      }
      return image;
    }
  }
}

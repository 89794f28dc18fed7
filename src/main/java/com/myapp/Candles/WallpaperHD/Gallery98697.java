/*
 * Shows a grid of photo thumbnails taken from the app's assets and lets the user open a photo in a
 * detail screen, set it as wallpaper, or share it. onCreate sizes square cells from the display
 * and builds a PhotoAdapter, which loads each thumbnail through ImageLoader. A long press builds a
 * context menu whose group id picks the action (1 wallpaper, 3 share) and whose item id carries
 * the adapter position, and onContextItemSelected dispatches on both. Setting a wallpaper first
 * needs storage permission. It then either streams the asset into WallpaperManager or copies it
 * into the public Pictures folder, registers it with MediaStore and offers a "set as" chooser.
 * mWallpaperSetPending is shared with WallpaperChangeReceiver so the success toast follows only
 * wallpaper changes this activity started.
 */
package com.myapp.Candles.WallpaperHD;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery98697 extends AndromoActivity implements PhotoClickListener {

    //region PhotoAdapter
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageLoader mImageLoader = null;
        private final LayoutInflater mLayoutInflater;
        /**
         * Thumbnail file names, one per cell; the length is the item count. A position indexes
         * both this array and the full-size array read by getAssetPath, so the two must list
         * photos in the same order.
         */
        String[] mPhotoFiles;
        Resources mResources;

        private PhotoClickListener mClickListener;
        int mPhotoFilesResId = R.array.Gallery98697_photo_index_files;
        private int mThumbnailWidth;

        /**
         * Holder that makes its thumbnail a square of the computed cell width and reports taps and
         * long presses by adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView mThumbnail = null;

            private PhotoClickListener mClickListener;

            public PhotoViewHolder(View itemView, int thumbnailwidth, PhotoClickListener listener) {
                super(itemView);

                mClickListener = listener;

                itemView.setOnClickListener(this);
                // The long-press menu is only hooked up when at least one action is enabled;
                // otherwise a long press shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                mThumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (mThumbnail != null) {
                    LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(thumbnailwidth, thumbnailwidth);
                    mThumbnail.setLayoutParams(thumbnailLayoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (mClickListener != null) {
                    int adapterPosition = getAdapterPosition();
                    mClickListener.onPhotoClick(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // group 1: set as wallpaper
                if (wallpaperEnabled) {
                    // The item id carries the position so onContextItemSelected knows which photo
                    // was pressed; if it is RecyclerView.NO_POSITION there, the item is passed to
                    // the superclass.
                    menu.add(1, adapterPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                // group 3: share
                if (shareEnabled) {
                    menu.add(3, adapterPosition, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbnailwidth, PhotoClickListener listener) {
            mLayoutInflater = LayoutInflater.from(context);
            mImageLoader = ImageLoader.getInstance(context);
            mResources = context.getResources();
            mPhotoFiles = mResources.getStringArray(mPhotoFilesResId);
            mThumbnailWidth = thumbnailwidth;
            mClickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return mPhotoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

            if (holder != null) {
                if (holder.mThumbnail != null) {
                    // Example: index entry "p1.jpg" becomes "Gallery98697/gallery_0/p1.jpg", the
                    // same folder getAssetPath uses for full-size photos.
                    String thumbToLoad = "Gallery98697" + "/gallery_0/" + mPhotoFiles[position];
                    ThumbnailCallback cb = new ThumbnailCallback(holder.mThumbnail, thumbToLoad);
                    holder.mThumbnail.setTag(thumbToLoad);
                    // On a cache hit loadImage returns the drawable, which is shown at once and
                    // the tag cleared; otherwise display is left to cb.
                    BitmapDrawable cachedImage = mImageLoader.loadImage(thumbToLoad, cb);
                    if (cachedImage != null) {
                        holder.mThumbnail.setImageDrawable(cachedImage);
                        holder.mThumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches holders itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, mThumbnailWidth, mClickListener);
        }

    }
    //endregion

    //region WallpaperChangeReceiver
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag is raised just before this activity calls setStream, so wallpaper changes
            // made by other apps pass without a toast; clearing it limits the toast to one per
            // set.
            if (mWallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                mWallpaperSetPending = false;
            }
        }

    };
    //endregion

    PhotoAdapter mAdapter;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only for this activity's
     * lifetime.
     */
    private final BroadcastReceiver mWallpaperReceiver = new WallpaperChangeReceiver();
    private boolean mWallpaperSetPending = false;
    /**
     * Static and read once when the class loads, because the static nested view holder reads it as
     * well as the activity.
     */
    private static boolean wallpaperEnabled = !AppFeatures.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private int mDesiredThumbnailSize = 0;
    private int mSpanCount = 0;
    /**
     * -1 means not loaded yet; onCreate then fills it from IndexPreferences.
     */
    int mPendingIndex = -1;
    private int mLastPosition = -1;
    /**
     * Holds 2 while a wallpaper set waits for permission; the rationale dialog passes it as the
     * request code.
     */
    int mPendingMenuGroup;
    /**
     * Position of the photo waiting on the permission result, so setWallpaper can resume with it
     * once access is granted.
     */
    private int mPendingItemId;
    /**
     * 1 selects the grid with spacing, 0 or any other value a single-column list.
     */
    private int mLayoutType = 1;
    private static AndromoActivity.SettingsHelper mSettingsHelper = new AndromoActivity.SettingsHelper();

    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;

    private Uri copyAssetToPictures(int index, boolean cropImage){
        String imageToSet = getAssetPath(index);

        if (imageToSet == "") {
            return null;
        }

        Uri newImageURI = Uri.parse(imageToSet);
        if (newImageURI == null) {
            return null;
        }

        String assetFilename = newImageURI.getLastPathSegment();
        String assetFilenameExtension = assetFilename.substring(assetFilename.lastIndexOf("."));
        if (cropImage) {
            if ((assetFilename == null) || ("".equals(assetFilename))) {
                assetFilename = "wallpaper";
                assetFilenameExtension = ".jpg";
            } else {
                assetFilenameExtension = assetFilename.substring(assetFilename.lastIndexOf("."));
                assetFilename = "wallpaper";
            }
        } else {
            if ((assetFilename == null) || ("".equals(assetFilename))) {
                assetFilename = "image";
                assetFilenameExtension = ".jpg";
            }
        }

        String picturesDownloadFolderName = "Candles Wallpaper HD";
        File picturesDirectory = null;
        // From this API level the platform supplies the public Pictures directory; below it the
        // path is built by hand under the external storage root.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + picturesDownloadFolderName);
        } else {
            picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + picturesDownloadFolderName);
        }

        if (!picturesDirectory.exists()) {
            // If the folder still can't be created, opening the output file throws and the method
            // returns null.
            picturesDirectory.mkdirs();
        }

        String imageToSetPath = picturesDirectory.getAbsolutePath();
        if (imageToSetPath != null) {
            imageToSetPath = uniqueFileUri(imageToSetPath, assetFilename, assetFilenameExtension);
        }
        Uri imageToSetUri = null;
        if (imageToSetPath != null) {
            imageToSetUri = Uri.parse(imageToSetPath);
        }

        File assetCopyFile = null;
        if (imageToSetUri != null) {
            assetCopyFile = new File(imageToSetUri.getPath());
            try {
                copyStream(getResources().getAssets().openFd(imageToSet), assetCopyFile);

                // The scan broadcast lets the media store index the new file so other apps can
                // find it.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageToSetUri);
                Gallery98697.this.sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                imageToSetUri = null;
            }
        }

        return imageToSetUri;
    }

    /**
     * Returns the media store content URI for a file: the existing row when its DATA path matches,
     * otherwise a new row when the file exists, else null.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String filename = imageFile.getAbsolutePath();

        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[] { MediaStore.Images.Media._ID };
        String selection = MediaStore.Images.ImageColumns.DATA + "=? ";

        String[] selectionArgs = new String[] { filename };
        cursor = cr.query(imageUri, projection, selection, selectionArgs, null);
        // Only the first matching row is used; its _ID is appended to the external images URI, so
        // id 42 gives ".../images/media/42".
        if ((cursor != null) && (cursor.moveToFirst())) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int id = cursor.getInt(idIndex);
            cursor.close();

            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                // We found the file, but no DB entry, so populate
                // the DB for this entry.

                ContentValues values = new ContentValues();
                // Only the DATA path is written; the media store fills the other columns itself.
                values.put(MediaStore.Images.ImageColumns.DATA, filename);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return null;

    }

    private static String uniqueFileUri(String directoryToTest, String fileNameToTest, String fileNameExtensionToTest) {
        int autoincrement = 0;
        String currentFileName = fileNameToTest + fileNameExtensionToTest;
        File currentFile = new File(directoryToTest, currentFileName);
        while (currentFile.exists()) {
            currentFileName = fileNameToTest + (++autoincrement) + fileNameExtensionToTest;
            currentFile = new File(directoryToTest, currentFileName);
        }
        return ("file://" + directoryToTest + File.separator + currentFileName);
    }

    /**
     * Copies in 8192-byte chunks until read returns -1; read and close failures are printed and
     * rethrown, so copyAssetToPictures sees them and returns null.
     */
    private static void copyStream(AssetFileDescriptor inFd, File outFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            byte[] buf = new byte[8192];
            inStream = new BufferedInputStream(inFd.createInputStream());

            outStream = new BufferedOutputStream(new FileOutputStream(outFile));
            int len;
            while ((len = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }


    /**
     * Maps a grid position to "Gallery98697/gallery_0/<name>" from the full-size array. An empty
     * entry yields "", which callers take as "no image". A position past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery98697_photo_files);
        String galleryDirectory = "Gallery98697";
        return (!"".equals(photoFiles[index])) ? (galleryDirectory + "/gallery_0/" + photoFiles[index]) : "";
    }

    /**
     * Below Gingerbread, unless WallpaperCompat prefers the chooser, the asset is streamed
     * straight into WallpaperManager; otherwise the "set as" chooser path is taken. The pending
     * flag is raised before setStream so the change broadcast finds it set, and it is lowered
     * again if the stream fails.
     */
    private void setWallpaper(int wallpaperIndex) {
        if (wallpaperEnabled) {
            if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) && (!WallpaperCompat.isChooserPreferred())) {
                String imageToSet = getAssetPath(wallpaperIndex);
                if (imageToSet != "") {
                    try {
                        mWallpaperSetPending = true;
                        InputStream ins = getResources().getAssets().open(imageToSet);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(Gallery98697.this);
                        try {
                            myWallpaperManager.setStream(ins);
                        } finally {
                            // Closing in finally releases the asset stream whether setStream
                            // succeeds or throws.
                            ins.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        mWallpaperSetPending = false;
                        Toast.makeText(Gallery98697.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                showSetAsChooser(wallpaperIndex);
            }
        }
    }

    /**
     * Copies the photo into Pictures, finds or creates its MediaStore row, and offers an
     * ACTION_ATTACH_DATA chooser for that content URI. The enclosing check means cropImage is true
     * whenever the copy runs, so the copy is always named wallpaper with the asset's extension.
     */
    private void showSetAsChooser(int wallpaperIndex) {
        if (wallpaperEnabled) {
            String imageToSet = getAssetPath(wallpaperIndex);
            if (imageToSet != "") {
                boolean cropImage = false;
                if (wallpaperEnabled) {
                    cropImage = true;
                }
                Uri imageUri = copyAssetToPictures(wallpaperIndex, cropImage);
                if (imageUri == null) {
                    Toast.makeText(Gallery98697.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File imageFile = new File(imageUri.getPath());
                Uri imageUriForMediaStore = findOrInsertMediaUri(this, imageFile);
                if (imageUriForMediaStore != null) {
                    Intent chooserIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    chooserIntent.setDataAndType(imageUriForMediaStore, "image/*");
                    chooserIntent.putExtra("mimeType", "image/*");
                    // The grants let the app chosen from the chooser read and write the media
                    // store item.
                    chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent actualChooserIntent = Intent.createChooser(chooserIntent, getString(R.string.set_as_chooser_title));
                    // Set on the outer chooser intent, so the chooser starts in a new task.
                    actualChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    try {
                        startActivity(actualChooserIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        // When no app can take the chooser, WallpaperCompat's alternative setter
                        // is tried first, then a direct setStream of the asset as in setWallpaper.
                        if ((WallpaperCompat.hasAlternativeSetter())) {
                            WallpaperCompat.openAlternativeSetter(this);
                        } else {
                            try {
                                if (imageToSet != "") {
                                    try {
                                        mWallpaperSetPending = true;
                                        InputStream ins = getResources().getAssets().open(imageToSet);
                                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(Gallery98697.this);
                                        try {
                                            myWallpaperManager.setStream(ins);
                                        } finally {
                                            ins.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        mWallpaperSetPending = false;
                                        Toast.makeText(Gallery98697.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int adapterPosition) {
        try {
            // The detail activity is loaded by name; if that class can't be found the tap does
            // nothing.
            Class<?> photoDetailActivity = Class.forName("com.myapp.Candles.WallpaperHD.Gallery98697_Content");
            Intent intent = new Intent(Gallery98697.this, photoDetailActivity);
            // CLEAR_TOP brings an existing detail screen forward instead of stacking another, and
            // "index_position" tells it which photo was tapped.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", adapterPosition);

            ActivityLauncher.start(Gallery98697.this, intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery98697_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return mSettingsHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();
        // NO_POSITION from the holder is not a photo, so it goes to the superclass.
        if (itemId == RecyclerView.NO_POSITION) {
            result = super.onContextItemSelected(item);
        } else {

            switch (item.getGroupId()) {
                case 1: {
                    // set as wallpaper
                    if (wallpaperEnabled) {
                        // 2 is also the request code that onRequestPermissionsResult matches; the
                        // position is stored so a later grant can resume setWallpaper.
                        mPendingMenuGroup = 2;
                        mPendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the platform says to explain first, OK in the dialog sends the
                            // request and Cancel drops the action; otherwise the request goes out
                            // at once.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String alertText = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                        if (i == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery98697.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, mPendingMenuGroup);
                                        }
                                    }
                                };
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(this).setMessage(alertText).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission already held: set the wallpaper right away.
                            setWallpaper(itemId);
                        }
                    }

                    break;
                }
                case 2:
                    // Group 2 has no menu items here; it is consumed with result true.
                    break;
                case 3: {
                    // share
                    if (shareEnabled) {
                        Intent share = null;
                        if (shareEnabled) {
                            share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpeg");
                            String imageToShare = getAssetPath(itemId);
                            if (imageToShare != "") {
                                // Example: ".../FileAssetProvider/Gallery98697/gallery_0/p1.jpg".
                                // FileAssetProvider treats the URI path minus its leading slash as
                                // the asset path.
                                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.myapp.Candles.WallpaperHD.provider.FileAssetProvider/" + imageToShare));
                                share = Intent.createChooser(share, getString(R.string.share_using));
                            } else {
                                // An empty asset path cancels the share and no chooser is started.
                                share = null;
                            }
                        }
                        if (share != null) {
                            startActivity(share);
                        }
                    }

                    break;
                }
                default: {
                    // Groups other than 1 to 3 go to the superclass.
                    result = super.onContextItemSelected(item);
                }
                break;
            }

        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the receiver is needed to toast after a
        // successful set.
        registerReceiver(mWallpaperReceiver, filter);

        if (mPendingIndex == -1) {
            mPendingIndex = IndexPreferences.getIndex(this);
        }

        setToolbarTitle(R.string.Gallery98697_activity_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (null != mRecyclerView) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Example: on a 1080 x 1920 display, min(360, 640) gives 360, 1080 / 360 gives 3
            // columns exactly, and the cell stays 360. On a 1000-wide display, 1000 / 333 gives 3
            // but the exact ratio is 3.003, so 4 columns and 250-pixel cells.
            mDesiredThumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            mSpanCount = display.getWidth() / mDesiredThumbnailSize;
            // Rounding the column count up lets the recomputed cell width divide the screen width
            // with no cell wider than the first estimate.
            if (mSpanCount < ((double) display.getWidth() / (double) mDesiredThumbnailSize)) {
                mSpanCount += 1;
            }

            mDesiredThumbnailSize = display.getWidth() / mSpanCount;

            // Tells RecyclerView its own size doesn't depend on adapter contents, so item changes
            // don't force it to re-measure itself.
            mRecyclerView.setHasFixedSize(true);

            switch (mLayoutType) {
            case 0:
                mLayoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                mLayoutManager = new GridLayoutManager(this, mSpanCount);
                break;
            default:
                mLayoutManager = new LinearLayoutManager(this);
                break;
            }

            mRecyclerView.setLayoutManager(mLayoutManager);

            mAdapter = new PhotoAdapter(this, mDesiredThumbnailSize, this);

            if (mLayoutType == 1) {
                // Spacing is added only in grid mode.
                mRecyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            mRecyclerView.setAdapter(mAdapter);
        }

        findViewById(R.id.contentAdLayout);
        ContentAds.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        ContentAds.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate; a receiver left registered after the activity
        // is destroyed is leaked.
        unregisterReceiver(mWallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
        case 2: {
            // A single permission was requested, so only the first result is checked; a denial or
            // an empty result sets nothing.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                setWallpaper(mPendingItemId);
            }
            return;
        }
        default: {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout whose recycler view onCreate looks up; without one the grid setup is
        // skipped.
        setContentView(R.layout.photo_index_main);
    }

}

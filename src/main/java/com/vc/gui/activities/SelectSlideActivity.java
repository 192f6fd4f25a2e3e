/*
 * Lets the user pick images for a slideshow from the device's picture folders and returns them to
 * the caller as a string list under SLIDE_LIST_EXTRA. onCreate wires the buttons and asks for the
 * image-reading permission. Once the permission is held, loadImages queries the media store,
 * groups image paths into Folder objects, fills the spinner with folder names and shows the chosen
 * folder's files in a three-column grid. The spinner listener, setButtonText and the start button
 * all read the shared folds list and slidesAdapter, so folds must be filled before a selection is
 * acted on. EventBus registration lasts from onResume to onPause.
 */
package com.vc.gui.activities;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.events.EventSelectedSlidesChanged;
import com.vc.events.EventServerPropertyUpdate;
import com.vc.gui.logic.SystemUiController;
import com.vc.gui.logic.adapters.PictureFolderAdapter;
import com.vc.model.properties.RecordForbiddenProperty;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.ListItemAccessor;
import org.greenrobot.eventbus.Subscribe;

public class SelectSlideActivity extends AppCompatActivity
{
    RecyclerView     folderRecycler;
    PictureFolderAdapter slidesAdapter;
    TextView         selectedSlidesTextView;
    TextView         startSlideshowTextView;
    View             startButton;
    View backButton;
    Spinner spinner;
    /**
     * Key for both the incoming list of already chosen paths, used to preselect slides and the
     * folder, and the outgoing result list.
     */
    public static final String SLIDE_LIST_EXTRA = "slide_list";
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the request made in
     * onCreate.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    /**
     * From API level TIRAMISU on, images are read with READ_MEDIA_IMAGES; older releases use
     * READ_EXTERNAL_STORAGE.
     */
    private final String permission = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)?
                    Manifest.permission.READ_EXTERNAL_STORAGE :
                    Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * Folders built by getPicturePaths, in the same order as the spinner items, so a spinner
     * position indexes this list directly; it starts empty so it is never null before images load.
     */
    ArrayList<Folder> folds = new ArrayList<>();

    /**
     * One media-store bucket: its display name, its directory path ending in a slash, and the
     * image paths found there in query order.
     */
    public class Folder
    {
        private final String           folderName;
        private final String           folderPath;
        private final ArrayList<String> files = new ArrayList<>();

        public Folder(String name, String path)
        {
            folderName = name;
            folderPath = path;

        }

        public void addFile(String path)
        {
            files.add(path);
        }

        /**
         * Returns the live list, not a copy, so the adapter and the result intent share it.
         */
        public ArrayList<String> getFiles()
        {
            return files;
        }

        public String getFolderName()
        {
            return folderName;
        }

        public String getFolderPath()
        {
            return folderPath;
        }
    }

    /**
     * Reads every image row from the media store and groups the paths by directory, then fills and
     * preselects the spinner and installs its listener. Returns the folders in first-seen order,
     * which matches the spinner items.
     */
    private ArrayList<Folder> getPicturePaths()
    {
        ArrayList<Folder>   folders        = new ArrayList<>();
        Folder              newFolder;
        ArrayList<String>   folderPaths    = new ArrayList<>();
        int                 defaultIndex   = -1;
        int                 currentIndex   = 0;
        ArrayList<String>   spinnerItems   = new ArrayList<>();
        ArrayAdapter        spinnerAdapter;

        Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.ImageColumns.DATA , MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,MediaStore.Images.ImageColumns.BUCKET_ID};
        // Sorting by date_modified descending puts folders with the newest images first in the
        // spinner and each folder's files newest first.
        Cursor cursor = this.getContentResolver().query(allImagesuri, projection, null, null, "date_modified DESC");
        try
        {
            if (cursor != null)
            {
                cursor.moveToFirst();
            }
            // An empty or null cursor makes the first read throw; the catch below then leaves
            // folders empty.
            do
            {
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                String datapath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // The folder path is cut from the file path at the last occurrence of the bucket
                // name plus a slash: for /sdcard/DCIM/Camera/a.jpg with bucket Camera, the cut
                // lands before Camera/ and folderpaths becomes /sdcard/DCIM/Camera/.
                int cut = datapath.lastIndexOf(folder + "/");
                // A path that does not contain its bucket name is skipped; continue in a do-while
                // still evaluates moveToNext, so the loop goes on.
                if (cut < 0) continue;
                String folderpaths = datapath.substring(0, cut);
                folderpaths = folderpaths + folder + "/";
                // A path seen for the first time opens a new folder and a new spinner item, which
                // keeps folderPaths, spinnerItems and folders index-aligned.
                if (!folderPaths.contains(folderpaths))
                {
                    folderPaths.add(folderpaths);
                    spinnerItems.add(folder);
                    newFolder = new Folder(folder, folderpaths);
                    newFolder.addFile(datapath);
                    folders.add(newFolder);
                    // Any folder whose path contains Download becomes the default; with several,
                    // the last one found wins.
                    if(folderpaths.contains("Download")) defaultIndex = currentIndex;
                    currentIndex++;
                }
                else
                {
                    // Linear search for the existing folder with the same path; the file is
                    // appended in query order.
                    for (int i = 0; i < folders.size(); i++)
                    {
                        if (folders.get(i).getFolderPath().equals(folderpaths))
                        {
                            folders.get(i).addFile(datapath);
                        }
                    }
                }

            } while (cursor.moveToNext());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The cursor is closed whether the loop ends normally or by an exception.
            if (cursor != null)
            {
                cursor.close();
            }
        }

        spinnerAdapter = new ArrayAdapter<>(this,R.layout.action_bar_spiner_item,R.id.abSpinnerTextView,spinnerItems);
        spinner.setAdapter(spinnerAdapter);
        // When the caller passed earlier choices, the spinner moves to the first folder whose
        // files contain the item ListItemAccessor.getItem gives for index 1 of that list; if no
        // folder holds it, the selection stays on the spinner's initial item.
        if(getIntent().getStringArrayListExtra(SLIDE_LIST_EXTRA) != null)
        {
            String previousSlide = (String) ListItemAccessor.getItem(1, getIntent().getStringArrayListExtra(SLIDE_LIST_EXTRA));

            for (int i = 0; i < folders.size(); i++)
            {
                if (folders.get(i).files.contains(previousSlide))
                {
                    spinner.setSelection(i);
                    break;
                }
            }
        }else
            spinner.setSelection(defaultIndex != -1? defaultIndex:0);

        // The listener reads the field folds, not the local list; loadImages assigns this method's
        // result to folds, so positions map into the same folders. Each selection swaps the grid's
        // content and refreshes the label.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                slidesAdapter.setContent(folds.get(position).getFiles());
                setButtonText();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        return folders;
    }

    /**
     * With no folders found, no adapter is attached to the grid and slidesAdapter stays the
     * content-free one created in onCreate.
     */
    private void loadImages()
    {
        folderRecycler.hasFixedSize();
        folderRecycler.setLayoutManager(new GridLayoutManager(this,3));
        folds = getPicturePaths();
        if(!folds.isEmpty())
        {
            // The adapter starts on the first folder; the spinner selection made in
            // getPicturePaths then switches the content through its listener.
            slidesAdapter = new PictureFolderAdapter(folds.get(0).getFiles(), this);

            // Earlier choices are marked as selected so the user continues from them.
            if(getIntent().getStringArrayListExtra(SLIDE_LIST_EXTRA) != null)
                slidesAdapter.setSelected(getIntent().getStringArrayListExtra(SLIDE_LIST_EXTRA));
            folderRecycler.setAdapter(slidesAdapter);
            setButtonText();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        SystemUiController.getInstance().enableEdgeToEdge(this);
        super.onCreate(savedInstanceState);
        SystemUiController.getInstance().setWindowInsets(this);
        SystemUiController.getInstance().coloredSystemUi(this, R.color.gray_333333);

        setContentView(R.layout.activity_select_slide);

        folderRecycler          = findViewById(R.id.folderRecycler);
        startSlideshowTextView  = findViewById(R.id.start_slideshow);
        selectedSlidesTextView  = findViewById(R.id.selected_slides);
        spinner = findViewById(R.id.spinner);

        startButton             = findViewById(R.id.bottom_button);
        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No images in the grid means nothing to show, so the caller gets RESULT_CANCELED.
                if(slidesAdapter.isEmpty())
                    setResult(RESULT_CANCELED);
                else
                {
                    Intent result = new Intent();
                    // Explicitly selected images win; with none selected, every image of the
                    // folder shown in the spinner is returned.
                    if(slidesAdapter.getSelected().size() != 0)
                        result.putStringArrayListExtra(SLIDE_LIST_EXTRA, slidesAdapter.getSelected());
                    else
                        result.putStringArrayListExtra(SLIDE_LIST_EXTRA,folds.get(spinner.getSelectedItemPosition()).files);
                    setResult(RESULT_OK, result);
                }
                finish();
            }
        });

        backButton             = findViewById(R.id.close);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // A content-free adapter, so the buttons and setButtonText have one to query even when the
        // permission is refused and loadImages never runs.
        slidesAdapter = new PictureFolderAdapter(this);

        // Images load now if the permission is held, else after the user answers in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{permission}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
        else
        {
            loadImages();
        }
    }

    /**
     * Runs on the main thread, including right after registering in onResume when a sticky event
     * is pending, and reapplies the recording restriction to this window.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventServerPropertyUpdate event)
    {
        RecordForbiddenProperty.INSTANCE.handle(getWindow());
    }

    /**
     * Unregistering here pairs with the registration in onResume, so events are handled only while
     * the screen is in front.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request can come back with empty arrays; nothing is loaded then.
        if (permissions.length == 0 || grantResults.length == 0)
            return;
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // Images load only when the granted entry is the permission this screen asked for.
                for (int i = 0; i < grantResults.length; i++)
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    {
                        if (permissions[i].equals(permission))
                            loadImages();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        RecordForbiddenProperty.INSTANCE.handle(getWindow());
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Shows the selected count when there is a selection, else the image count of the current
     * folder, each as a plural string in brackets. For example, three selected images give the
     * selected text, an opening bracket, the plural form for 3 and a closing bracket.
     */
    public void setButtonText()
    {
        if(slidesAdapter.getSelected().size() > 0)
        {
            String text = getString(R.string.selected)+"(";
            text += getResources().getQuantityString(R.plurals.slides, slidesAdapter.getSelected().size(), slidesAdapter.getSelected().size());
            text += ")";
            selectedSlidesTextView.setText(text);
        }
        else
        {
            String text = getString(R.string.current_folder)+"(";
            text += getResources().getQuantityString(R.plurals.slides, slidesAdapter.getItemCount(), slidesAdapter.getItemCount());
            text += ")";
            selectedSlidesTextView.setText(text);
        }
    }


    /**
     * Refreshes the label whenever the selection changes.
     */
    @Subscribe
    public void onEventMainThread(EventSelectedSlidesChanged notify)
    {
        setButtonText();
    }
}

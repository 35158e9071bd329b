/*
 * Runs the photo editor screen. A camera or gallery photo sits in ivImg under a picture loaded
 * from the asset path in BikeList.bike_images and shown in ivFrm, and both layers can be dragged.
 * On top go an optional overlay image, a transparency slider for the frame and movable text
 * bubbles, all inside main_frm. onClick routes every button: it toggles the slider row and the
 * overlay strip, and opens the text popup, the second bike list or the save flow. Text bubbles
 * take their font from fontFamily and their colour from mPickedColor, both set in the popup, while
 * mViews and mCurrentEditTextView track the bubbles and the one in edit mode. Camera, gallery and
 * bike picks come back through onActivityResult with request codes 1, 2 and 3.
 */
package com.welrolor.busphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolor.text.sticker.Neev_BubbleInputDialog;
import com.welrolor.text.sticker.Neev_BubbleTextView;
import com.welrolor.text.sticker.Neev_ColoPicker;
import com.welrolor.utility.FrameModel;
import com.welrolor.utility.HorizontalListView;
import com.welrolor.utility.ThemeAdapter;
import com.welrolor.utility.Utility;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class ImageEditing extends Activity implements View.OnClickListener {
    /**
     * Interstitial ad requested in onCreate and shown when the save button is pressed, but only if
     * loading has finished by then.
     */
    InterstitialAd entryInterstitialAd;
    private ImageView ivImg, iv_gallery, iv_camera, ivSave, iv_brightness, ivFrm, iv_effect, iv_text, iv_overlay, ivOverlay;
    /**
     * Index into a bike image list; first copied from BikeList.position, then replaced by
     * BikelistSec.position when a pick returns with request code 3.
     */
    int position = 0;
    LinearLayout seekLay;
    RelativeLayout main_frm;
    private SeekBar seekBike;
    /**
     * seek and over are true while the slider row and the overlay strip are hidden, and false
     * while shown; onClick flips them and also closes one panel when another button is used.
     */
    boolean seek = true, tLay = true, over = true;
    AssetManager assetManager;
    InputStream inputStream = null;
    /**
     * Decoded asset shown in ivFrm; if opening the asset throws, the field keeps its previous
     * value, which is null on the first load.
     */
    Bitmap bitmap;
    private HorizontalListView grid_Overlay;
    private ArrayList<FrameModel> overlaylist;
    private ThemeAdapter themeAdapter;
    /**
     * Path of the last camera or gallery photo; for the camera it carries a file:/ prefix that
     * onActivityResult strips before loading.
     */
    private String mCurrentPhotoPath;
    PowerManager.WakeLock mWakeLock;
    /**
     * Bubbles added by addBubble, in the order they were added or raised by onTop; deleting a
     * bubble removes it from here too.
     */
    private ArrayList<View> mViews;
    private Context mContext;
    Neev_BubbleInputDialog mBubbleInputDialog;
    /**
     * Bubble currently in edit mode; null until the first bubble is added.
     */
    private Neev_BubbleTextView mCurrentEditTextView;
    /**
     * EditText inside the text popup, assigned each time popupDisplay runs, so btn_color, btn_font
     * and addBubble all rely on the popup having been built first.
     */
    EditText txtSticker;

    /**
     * Colour chosen in btn_color; applied to new bubbles, to edited bubbles and to the popup's
     * EditText.
     */
    private int mPickedColor = Color.BLACK;
    Bitmap bikeBitmap;
    /**
     * Last file written by save, kept static so it outlives this activity instance.
     */
    public static File resultingfile;
    /**
     * Font index 0 to 9 chosen in the popup or in btn_font; index i selects fonts/style(i+1).ttf.
     */
    int fontFamily = 0;
    public static int mpickcol = Color.BLUE;
    public static int fontfam = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        if (savedInstanceState != null) {
            // The camera may still be writing to this file when the editor is recreated.
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        // Loading starts here so the ad has time to finish before the user saves.
        entryInterstitialAd = new InterstitialAd(ImageEditing.this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequestEntry = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequestEntry);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is acquired in onResume and released in onPause, to keep the screen on, at least
        // dimmed, while editing.
        // ON_AFTER_RELEASE makes the screen stay on a little longer after the lock is released.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
        main_frm = (RelativeLayout) findViewById(R.id.main_frm);
        // The frame to show is read from BikeList's static selection, so position and bike_images
        // there must be set before this activity starts.
        position = BikeList.position;
        mViews = new ArrayList<View>();
        mContext = getApplicationContext();
        assetManager = getAssets();
        // An IOException is only logged, which leaves bitmap null and the frame view empty.
        try {
            inputStream = assetManager.open(BikeList.bike_images.get(position));
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        ivImg = (ImageView) findViewById(R.id.iv_img);
        ivImg.setOnClickListener(this);
        // The photo and the frame each get their own MultiTouchListener, so each layer is moved on
        // its own.
        ivImg.setOnTouchListener(new MultiTouchListener());
        ivFrm = (ImageView) findViewById(R.id.iv_frm);
        ivFrm.setImageBitmap(bitmap);
        ivFrm.setOnTouchListener(new MultiTouchListener());
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);
        iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
        iv_gallery.setOnClickListener(this);
        iv_effect = (ImageView) findViewById(R.id.iv_effect);
        iv_effect.setOnClickListener(this);
        iv_brightness = (ImageView) findViewById(R.id.iv_brightness);
        iv_brightness.setOnClickListener(this);
        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setOnClickListener(this);
        iv_text = (ImageView) findViewById(R.id.iv_text);
        iv_text.setOnClickListener(this);
        iv_overlay = (ImageView) findViewById(R.id.iv_overlay);
        iv_overlay.setOnClickListener(this);
        ivOverlay = (ImageView) findViewById(R.id.iv_Overlay);
        setOverlayList();
        seekLay = (LinearLayout) findViewById(R.id.seekLay);
        seekBike = (SeekBar) findViewById(R.id.seekBike);
        seekBike.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress goes straight to ImageView.setAlpha(int), where 0 is invisible and 255
                // opaque, so the slider fades the frame picture.
                ivFrm.setAlpha(progress);

            }
        });
        // A single dialog edits any bubble: a bubble's onClick hands the bubble to it before
        // showing it, and onComplete writes the new text, colour and font back.
        mBubbleInputDialog = new Neev_BubbleInputDialog(this);
        mBubbleInputDialog.setCompleteCallBack(new Neev_BubbleInputDialog.CompleteCallBack() {

            @Override
            public void onComplete(View bubbleTextView, String text) {
                ((Neev_BubbleTextView)bubbleTextView).setText(text);
                ((Neev_BubbleTextView)bubbleTextView).setTextColor(mPickedColor);
                // fontFamily values 0 to 9 map to fonts/style1.ttf through style10.ttf. Any other
                // value leaves the bubble's current typeface unchanged. The text colour is the one
                // picked in the popup, mPickedColor.
                if (fontFamily == 0) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style1.ttf");
                    ((Neev_BubbleTextView)bubbleTextView).setTextTypeface(custom_font);
                } else if (fontFamily == 1) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style2.ttf");
                    ((Neev_BubbleTextView)bubbleTextView).setTextTypeface(custom_font);

                } else if (fontFamily == 2) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style3.ttf");
                    ((Neev_BubbleTextView)bubbleTextView).setTextTypeface(custom_font);

                } else if (fontFamily == 3) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style4.ttf");
                    ((Neev_BubbleTextView)bubbleTextView).setTextTypeface(custom_font);

                } else if (fontFamily == 4) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style5.ttf");
                    ((Neev_BubbleTextView)bubbleTextView).setTextTypeface(custom_font);

                } else if (fontFamily == 5) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style6.ttf");
                    ((Neev_BubbleTextView)bubbleTextView).setTextTypeface(custom_font);

                } else if (fontFamily == 6) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style7.ttf");
                    ((Neev_BubbleTextView)bubbleTextView).setTextTypeface(custom_font);

                } else if (fontFamily == 7) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style8.ttf");
                    ((Neev_BubbleTextView)bubbleTextView).setTextTypeface(custom_font);

                } else if (fontFamily == 8) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style9.ttf");
                    ((Neev_BubbleTextView)bubbleTextView).setTextTypeface(custom_font);

                } else if (fontFamily == 9) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style10.ttf");
                    ((Neev_BubbleTextView)bubbleTextView).setTextTypeface(custom_font);

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it, case 1 of onActivityResult would call
        // replace on a null path after the activity is recreated.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    private void setOverlayList() {
        // The list must be filled before the adapter is built, because ThemeAdapter receives
        // overlaylist here.
        setArraylistForOverlay();

        grid_Overlay = (HorizontalListView) findViewById(R.id.grid_overlay);
        themeAdapter = new ThemeAdapter(getApplicationContext(), overlaylist);
        grid_Overlay.setAdapter(themeAdapter);
        // Taps land in OverlayItemClickListener, which reads overlaylist with the same positions
        // the adapter shows.
        grid_Overlay.setOnItemClickListener(new OverlayItemClickListener());
    }

    private void setArraylistForOverlay() {
        overlaylist = new ArrayList<FrameModel>();

        // Entry 0 is the none choice that OverlayItemClickListener treats as clearing the overlay;
        // entries 1 to 15 each add an overlay, and their list index is the click position.
        overlaylist.add(new FrameModel(R.drawable.none_button_unpressed,R.drawable.none_button_unpressed));
        overlaylist.add(new FrameModel(R.drawable.t1, R.drawable.o_1));
        overlaylist.add(new FrameModel(R.drawable.t2, R.drawable.o_2));
        overlaylist.add(new FrameModel(R.drawable.t3, R.drawable.o_3));
        overlaylist.add(new FrameModel(R.drawable.t4, R.drawable.o_4));
        overlaylist.add(new FrameModel(R.drawable.t5, R.drawable.o_5));
        overlaylist.add(new FrameModel(R.drawable.t6, R.drawable.o_6));
        overlaylist.add(new FrameModel(R.drawable.t7, R.drawable.o_7));
        overlaylist.add(new FrameModel(R.drawable.t8, R.drawable.o_8));
        overlaylist.add(new FrameModel(R.drawable.t9, R.drawable.o_9));
        overlaylist.add(new FrameModel(R.drawable.t10, R.drawable.o_10));
        overlaylist.add(new FrameModel(R.drawable.t11, R.drawable.o_11));
        overlaylist.add(new FrameModel(R.drawable.t12, R.drawable.o_12));
        overlaylist.add(new FrameModel(R.drawable.t13, R.drawable.o_13));
        overlaylist.add(new FrameModel(R.drawable.t14, R.drawable.o_14));
        overlaylist.add(new FrameModel(R.drawable.t15, R.drawable.o_15));
    }

    public void btn_color() {
        // Shows a colour grid in a dialog; the tapped colour becomes mPickedColor and is shown at
        // once on the popup's EditText.
        final GridView gv = (GridView) Neev_ColoPicker.getColorPicker(ImageEditing.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageEditing.this);
        builder.setView(gv);

        final AlertDialog dialog = builder.create();

        dialog.show();

        // The layout is set after show, once the dialog window exists. Height is screen height
        // minus status bar, main_frm's top and bottom padding and 50 pixels; e.g. 1920 - 72 - 0 -
        // 0 - 50 gives 1798.
        dialog.getWindow().setLayout(getScreenSize().x, getScreenSize().y - getStatusBarHeight()
                - main_frm.getPaddingTop() - main_frm.getPaddingBottom() - 50);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Grid items are colour ints, unboxed here.
                mPickedColor = (Integer) parent.getItemAtPosition(position);
                txtSticker.setTextColor(mPickedColor);
                dialog.dismiss();


            }
        });
    }

    /**
     * Full display size in pixels from the default display, used to size the colour dialog.
     */
    private Point getScreenSize() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Font chooser as a standalone dialog: it lists ten entries and, on a tap, stores the index in
     * fontFamily, closes itself and applies the matching font to txtSticker.
     */
    public void btn_font() {
        String[] names = new String[] {"Font","Font", "Font", "Font", "Font", "Font", "Font", "Font", "Font",
                "Font"};

        // Initialize View for Alert Dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ImageEditing.this);
        View convertView = getLayoutInflater().inflate(R.layout.neev_list, null);
        alertDialog.setView(convertView);
        final AlertDialog dialog = alertDialog.create();
        ListView lv = (ListView) convertView.findViewById(R.id.listView1);
        // Rows keep the default typeface at 15 sp; unlike the popup's list, they do not preview
        // the fonts.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);

                tv.setTextSize(15);

                return view;
            }
        };
        lv.setAdapter(adapter);
        dialog.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                fontFamily = position;
                dialog.dismiss();
                // Index i loads fonts/style(i+1).ttf, e.g. position 4 gives style5.ttf; each tap
                // loads the font again from assets.
                if (position == 0) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style1.ttf");
                    txtSticker.setTypeface(custom_font);
                } else if (position == 1) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style2.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 2) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style3.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 3) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style4.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 4) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style5.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 5) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style6.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 6) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style7.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 7) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style8.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 8) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style9.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 9) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style10.ttf");
                    txtSticker.setTypeface(custom_font);

                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches the editor buttons by view id; any id without a case falls to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_camera:
                opencamera();
                break;
            case R.id.iv_gallery:
                openGallery();
                break;
            case R.id.iv_effect:
                // Request code 3 makes onActivityResult reload the frame from BikelistSec's
                // selection.
                Intent intent = new Intent(this, BikelistSec.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.iv_brightness:
                // Toggles the slider row, then closes the overlay strip if it was open, so the two
                // panels are never shown together through these buttons.
                if (seek) {
                    seekLay.setVisibility(View.VISIBLE);

                    seek = false;
                } else {
                    seekLay.setVisibility(View.INVISIBLE);
                    seek = true;
                }
                if (!over) {
                    grid_Overlay.setVisibility(View.INVISIBLE);
                    over = true;
                }
                break;
            case R.id.iv_text:
                // The popup is rebuilt on every tap, which also rebinds txtSticker to the new
                // EditText; both panels are closed behind it.
                final PopupWindow popupwindow_obj = popupDisplay();

                // Shown at the window centre, offset by 20 pixels each way; iv_text only supplies
                // the window to attach to.
                popupwindow_obj.showAtLocation(iv_text, Gravity.CENTER, 20, 20);

                if (!seek) {
                    seekLay.setVisibility(View.INVISIBLE);

                    seek = true;
                }
                if (!over) {
                    grid_Overlay.setVisibility(View.INVISIBLE);
                    over = true;
                }
                break;
            case R.id.iv_overlay:
                // Same toggle as the slider, with the roles swapped: the overlay strip flips and
                // the slider is closed.
                if (over) {
                    grid_Overlay.setVisibility(View.VISIBLE);
                    over = false;
                } else {
                    grid_Overlay.setVisibility(View.INVISIBLE);

                    over = true;
                }
                if (!seek) {
                    seekLay.setVisibility(View.INVISIBLE);
                    seek = true;
                }
                break;
            case R.id.ivSave:
                // The non-cancelable progress dialog covers the save. The 200 ms delay lets it
                // appear before save, which runs on the main thread, captures the view and writes
                // the PNG.
                final ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage("loading");
                pd.setCancelable(false);
                pd.show();
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    public void run() {

                        save();
                        pd.dismiss();
                    }
                }, 200);

                // The ad is shown right away rather than after saving, and only when its load has
                // completed; otherwise the tap saves without an ad.
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the text popup without showing it. It holds an EditText, close, colour and add
     * buttons, and a font list whose white rows preview each font; the list hides after a pick and
     * returns when the fonts label is tapped.
     */
    public PopupWindow popupDisplay() {

        final PopupWindow popupWindow = new PopupWindow(ImageEditing.this);

        final View view = ((LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup, null);
        ImageView popClose = (ImageView) view.findViewById(R.id.popClose);
        popClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();

            }
        });

        ImageView btntxtSticker = (ImageView) view.findViewById(R.id.btntxtSticker);
        // Rebinding this field makes every later colour and font change target this popup's
        // EditText.
        txtSticker = (EditText) view.findViewById(R.id.txtSticker);
        btntxtSticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Empty input shows a toast and adds nothing; in both cases the popup closes.
                if (txtSticker.getText().toString().length() == 0)
                    Toast.makeText(ImageEditing.this, "enter text", Toast.LENGTH_SHORT).show();
                else {
                    addBubble(txtSticker.getText().toString());
                }
                popupWindow.dismiss();
            }
        });
        ImageView popColor = (ImageView) view.findViewById(R.id.popColor);
        popColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_color();

            }
        });

        String[] names = new String[] {"Font", "Font", "Font", "Font", "Font", "Font", "Font", "Font", "Font",
                "Font"};

        final ListView lv = (ListView) view.findViewById(R.id.listView1);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                // Rows are white and centred, and position i previews fonts/style(i+1).ttf, so the
                // ten names line up with the ten font files.
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);

                // Each entry previews its own font
                if (position == 0) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style1.ttf");
                    tv.setTypeface(custom_font);
                } else if (position == 1) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style2.ttf");
                    tv.setTypeface(custom_font);

                } else if (position == 2) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style3.ttf");
                    tv.setTypeface(custom_font);

                } else if (position == 3) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style4.ttf");
                    tv.setTypeface(custom_font);

                } else if (position == 4) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style5.ttf");
                    tv.setTypeface(custom_font);

                } else if (position == 5) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style6.ttf");
                    tv.setTypeface(custom_font);

                } else if (position == 6) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style7.ttf");
                    tv.setTypeface(custom_font);

                } else if (position == 7) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style8.ttf");
                    tv.setTypeface(custom_font);

                } else if (position == 8) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style9.ttf");
                    tv.setTypeface(custom_font);

                } else if (position == 9) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style10.ttf");
                    tv.setTypeface(custom_font);

                }
                tv.setTextSize(20);

                // Row height is set to wrap so the larger 20 sp text fits.
                ViewGroup.LayoutParams params = tv.getLayoutParams();

                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                tv.setLayoutParams(params);

                return view;
            }
        };
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A pick stores the index for addBubble and the bubble dialog, previews the font
                // in the EditText, and hides the list.
                fontFamily = position;

                if (position == 0) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style1.ttf");
                    txtSticker.setTypeface(custom_font);
                } else if (position == 1) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style2.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 2) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style3.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 3) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style4.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 4) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style5.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 5) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style6.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 6) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style7.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 7) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style8.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 8) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style9.ttf");
                    txtSticker.setTypeface(custom_font);

                } else if (position == 9) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style10.ttf");
                    txtSticker.setTypeface(custom_font);

                }

                lv.setVisibility(View.INVISIBLE);
            }
            });
        TextView fonts = (TextView) view.findViewById(R.id.fonts);
        fonts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv.setVisibility(View.VISIBLE);

            }
        });
        // The popup is half the screen width wide and 20 pixels less tall; e.g. 1080 pixels wide
        // gives 540 by 520.
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();

        int screenWidth = metrics.widthPixels;

        // Focusable so the EditText inside can take keyboard input.
        popupWindow.setFocusable(true);

        popupWindow.setWidth(screenWidth / 2);
        popupWindow.setHeight((screenWidth / 2) - 20);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setContentView(view);

        return popupWindow;
    }

    /**
     * Takes the current bubble out of edit mode; does nothing before the first bubble exists.
     */
    public void mainTouch(View v) {

        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);

        }
    }

    /**
     * Creates a text bubble for s and sizes its backing bitmap from the measured text. It applies
     * mPickedColor and the fontFamily font, wires the delete, edit, click and raise callbacks, and
     * adds the bubble on top of main_frm as the one in edit mode.
     */
    private void addBubble(final String s) {
        final Neev_BubbleTextView bubbleTextView = new Neev_BubbleTextView(this, Color.WHITE, 0L);
        TextView txt = new TextView(this);
        txt.setText(s);
        int textW;
        int textH = 30;
        Rect bounds = new Rect();

        Paint textPaint = txt.getPaint();
        // Bounds come from a plain TextView's paint at its default size and typeface, measured
        // before the chosen font is applied.
        textPaint.getTextBounds(s, 0, s.length(), bounds);

        textH = bounds.height();
        textW = bounds.width();
        final int numberW;
        // Widths under 50 pixels become 50 and wider ones get 120 added; e.g. textW 30 gives 50,
        // textW 180 gives 300.
        if (textW < 50) {
            numberW = 50;
        } else if (textW >= 50) {
            numberW = textW + 120;
        } else if (textW >= 100) {
            numberW = textW + 220;
        } else if (textW >= 150) {
            numberW = textW + 120;
        } else if (textW >= 200) {
            numberW = textW + 220;
        } else if (textW >= 250) {
            numberW = textW + 320;
        } else if (textW >= 300) {
            numberW = textW + 370;
        } else {
            numberW = 0;
        }
        bubbleTextView.setText(s);
        bubbleTextView.setTextColor(mPickedColor);
        txtSticker.setTextColor(mPickedColor);
        // Transparent bitmap of numberW + 30 by textH + 40 pixels; e.g. numberW 300 and textH 40
        // give 330 by 80.
        Bitmap image = Bitmap.createBitmap(numberW + 30, textH + 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.TRANSPARENT);
        bubbleTextView.setImageBitmap(image);
        // Font index i selects fonts/style(i+1).ttf for both the bubble and the EditText; any
        // index outside 0 to 9 leaves both typefaces unchanged.
        if (fontFamily == 0) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style1.ttf");
            bubbleTextView.setTextTypeface(custom_font);
            txtSticker.setTypeface(custom_font);
        } else if (fontFamily == 1) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style2.ttf");
            bubbleTextView.setTextTypeface(custom_font);
            txtSticker.setTypeface(custom_font);

        } else if (fontFamily == 2) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style3.ttf");
            bubbleTextView.setTextTypeface(custom_font);
            txtSticker.setTypeface(custom_font);

        } else if (fontFamily == 3) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style4.ttf");
            bubbleTextView.setTextTypeface(custom_font);
            txtSticker.setTypeface(custom_font);

        } else if (fontFamily == 4) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style5.ttf");
            bubbleTextView.setTextTypeface(custom_font);
            txtSticker.setTypeface(custom_font);

        } else if (fontFamily == 5) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style6.ttf");
            bubbleTextView.setTextTypeface(custom_font);
            txtSticker.setTypeface(custom_font);

        } else if (fontFamily == 6) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style7.ttf");
            bubbleTextView.setTextTypeface(custom_font);
            txtSticker.setTypeface(custom_font);

        } else if (fontFamily == 7) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style8.ttf");
            bubbleTextView.setTextTypeface(custom_font);
            txtSticker.setTypeface(custom_font);

        } else if (fontFamily == 8) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style9.ttf");
            bubbleTextView.setTextTypeface(custom_font);
            txtSticker.setTypeface(custom_font);

        } else if (fontFamily == 9) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/style10.ttf");
            bubbleTextView.setTextTypeface(custom_font);
            txtSticker.setTypeface(custom_font);

        }
        bubbleTextView.setOperationListener(new Neev_BubbleTextView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removed from both the list and the layout, so mViews stays in step with the
                // bubbles in main_frm.
                mViews.remove(bubbleTextView);
                main_frm.removeView(bubbleTextView);
            }

            @Override
            public void onEdit(Neev_BubbleTextView bubbleTextView) {
                // mCurrentEditTextView is already set here, because addBubble calls setCurrentEdit
                // for each bubble it creates; the swap leaves a single bubble in edit mode.
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);
            }

            @Override
            public void onClick(Neev_BubbleTextView bubbleTextView) {
                // Tapping a bubble opens the shared dialog bound to it; the callback set in
                // onCreate applies the result.
                mBubbleInputDialog.setBubbleTextView(bubbleTextView);
                mBubbleInputDialog.show();

            }

            @Override
            public void onTop(Neev_BubbleTextView bubbleTextView) {
                // Moves the bubble to the end of mViews and leaves a bubble that is already last
                // alone; e.g. with three bubbles, raising index 0 leaves the order 1, 2, 0.
                int position = mViews.indexOf(bubbleTextView);

                if (position == mViews.size() - 1) {
                    return;
                }
                View bubbleTextView2 = mViews.remove(position);
                mViews.add(mViews.size(), bubbleTextView2);
            }
        });
        // Each bubble fills main_frm and is added after the earlier ones, so it draws above them.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        main_frm.addView(bubbleTextView, lp);
        mViews.add(bubbleTextView);
        setCurrentEdit(bubbleTextView);

    }

    public void fontFamily() {


    }

    /**
     * Turns off edit mode on the previous bubble before turning it on for the new one, so this
     * path never leaves two bubbles in edit mode.
     */
    private void setCurrentEdit(Neev_BubbleTextView bubbleTextView) {
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);

        }
        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);

    }

    /**
     * Captures main_frm as drawn and writes it as a PNG into a folder named after the app on
     * external storage, then opens Show_Image.
     */
    public void save() {
        // Edit mode is turned off and both panels hidden before the drawing cache is built, so the
        // capture reflects these changes.
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        seekLay.setVisibility(View.INVISIBLE);
        grid_Overlay.setVisibility(View.INVISIBLE);
        main_frm.setDrawingCacheEnabled(true);
        main_frm.buildDrawingCache();
        // The cache holds main_frm as rendered by the buildDrawingCache call just above, which
        // runs on every save.
        Bitmap bitmap = main_frm.getDrawingCache();
        String folder = getResources().getString(R.string.app_name);
        try {
            File rootFile = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/" + folder);
            rootFile.mkdirs();
            String fname;
            Random generator = new Random();

            // The name uses a random number from 0 to 9999, e.g. 42 gives Image-42.png; an
            // existing file with that name is deleted and replaced.
            int n = generator.nextInt(10000);

            fname = "Image-" + n + ".png";
            resultingfile = new File(rootFile, fname);

            if (resultingfile.exists())
                resultingfile.delete();
            try (FileOutputStream fileOutputStream = new FileOutputStream(
                        resultingfile)) {

                // The quality argument has no effect for lossless PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // The success toast and the Show_Image launch happen only when the write does not
                // throw; a failed write is only logged.
                Toast.makeText(getApplicationContext(), "The image is saved at :"
                        + "SD" + "/" + folder, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(ImageEditing.this, Show_Image.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
        }

    }

    /**
     * Request code 2 sends the picked image through Utility.getRealPathFromUri in
     * onActivityResult.
     */
    private void openGallery() {
        Intent gintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gintent, 2);
    }

    /**
     * Launches the camera only if an app handles ACTION_IMAGE_CAPTURE and the target file could be
     * created; otherwise the tap ends with at most a log entry.
     */
    private void opencamera() {
        Intent cintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cintent.resolveActivity(getPackageManager()) != null) {
            File photofile = null;

            try {
                photofile = createImageFile();
            } catch (IOException e) {
                Log.e("camera", "opencamera: ", e);
            }
            if (photofile != null) {
                // The camera writes straight into this file, so case 1 of onActivityResult loads
                // from mCurrentPhotoPath rather than from the result intent.
                cintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
                startActivityForResult(cintent, 1);
            }
        }
    }

    private File createImageFile() throws IOException {
        // The prefix is JPG_ plus a yyyyMMdd_HHmmss stamp; createTempFile adds a unique number and
        // .jpg, so two shots in the same second get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPG_" + timeStamp + "_";

        File storagedir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/Camera");
        storagedir.mkdirs();
        File image = File.createTempFile(imageFileName, ".jpg", storagedir);
        mCurrentPhotoPath = "file:/" + image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the current picture stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:

                    // Strips the file:/ prefix added by createImageFile.
                    SetImageView(mCurrentPhotoPath.replace("file:/", ""));
                    break;
                case 2:
                    // The gallery result replaces the stored path; replace changes nothing when
                    // the resolved path has no file:/ prefix.
                    mCurrentPhotoPath = Utility.getRealPathFromUri(ImageEditing.this, data.getData());
                    SetImageView(mCurrentPhotoPath.replace("file:/", ""));
                    break;

                case 3:
                    // Mirrors the load in onCreate but reads BikelistSec's selection; on an
                    // IOException the previous bitmap is shown again.
                    position = BikelistSec.position;
                    try {
                        inputStream = assetManager.open(BikelistSec.bike_images.get(position));
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    ivFrm.setImageBitmap(bitmap);
                    break;
            }
        }
    }

    /**
     * Loads the photo at url into ivImg, scaled to fit inside the view, and attaches a new
     * MultiTouchListener in place of the old one.
     */
    void SetImageView(String url) {
        Glide
                .with(this)
                .load(url)
                .asBitmap()
                .fitCenter()
                .into(ivImg);
        ivImg.setOnTouchListener(new MultiTouchListener());

    }

    /**
     * Keeps the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the task,
     * and without SINGLE_TOP that MainActivity is recreated to receive the intent.
     */
    public void gotoMain() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Applies the tapped overlay to ivOverlay: position 0 clears it, and any other position shows
     * that entry's getFrmId drawable.
     */
    class OverlayItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (position == 0) {
                ivOverlay.setImageResource(0);
            } else {
                // Clearing first drops the old drawable before the new one is set.
                ivOverlay.setImageResource(0);
                ivOverlay.setImageResource(overlaylist.get(position).getFrmId());
            }
        }

    }
}

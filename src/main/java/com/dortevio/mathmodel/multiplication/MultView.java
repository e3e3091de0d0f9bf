/*
 * Shows a 9-column multiplication grid whose cells can play an animation built from a picture
 * strip. setPath parses the model file, inflates the layout from the resource package, cuts the
 * chosen picture into cellNum frames and attaches the grid adapter. A handler then polls once a
 * second until the grid has children and highlights the cell for the parsed multiplier and
 * multiplicand. Clicking a cell runs the same highlight, which writes two repeated-addition sums
 * and two products to the text views and animates the matching cells.
 */
package com.dortevio.mathmodel.multiplication;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevio.mathmodel.R;
import com.dortevio.mathmodel.parser.multiParser;

import java.util.ArrayList;

public class MultView extends LinearLayout {
    private GridView myGridView = null;
    private TextView mulTextView = null;
    private TextView addTextView = null;

    private TextView mulTextView1 = null;
    private TextView addTextView1 = null;
    private GridViewAdapter adapter = null;
    private String path;
    private Context context, resContext;
    private Resources res;
    /**
     * Frames in left-to-right strip order, rebuilt by crateDraw; every cell animation made
     * afterwards shares these drawables.
     */
    private ArrayList<Drawable> draw;
    private AnimationDrawable anim;
    /**
     * Set by init and cleared once the parsed cell has been shown; while it is true the task keeps
     * reposting itself.
     */
    private boolean run = false;
    private multiParser Parser;
    private Handler mHandler = new Handler();
    // Polls until the grid has its children, then shows the product from the parsed file once
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            if (run) {
                // The task reposts before it checks for children, so polling goes on until the
                // grid is laid out; once run is false the next call does nothing and posts no
                // more.
                mHandler.postDelayed(this, 1000);
                if (myGridView.getChildCount() != 0) {

                    // Row-major index over 9 columns, e.g. multiplier 3 and multiplicand 4 give
                    // (3-1)*9 + (4-1) = 21.
                    int key = (Parser.getMultiData().multiplier - 1) * 9
                            + (Parser.getMultiData().multiplicand - 1);
                    GridViewSetData(key);
                    run = false;
                }

            }

        }

    };

    public MultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        InitRes();
    }

    public MultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        InitRes();
    }

    public MultView(Context context) {
        super(context);
        this.context = context;
        InitRes();
    }

    /**
     * Call once after construction; each call parses the file again and adds another inflated
     * layout to this view.
     */
    public void setPath(String filepath) {
        path = filepath;
        init();
    }

    // Layouts and images are loaded from the shared resource package
    private void InitRes() {
        // If the package is missing, only the stack trace is printed and resContext and res stay
        // null; init and crateDraw use both.
        try {
            resContext = context.createPackageContext("com.dortevio.res",
                    Context.CONTEXT_IGNORE_SECURITY);
            res = resContext.getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void init() {

        // The parser must exist before crateDraw and the polling task read its multiplication
        // data.
        Parser = new multiParser(path);

        addView(LayoutInflater.from(resContext).inflate(
                2130903071, null));

        myGridView = (GridView) findViewById(R.id.gridview);
        addTextView = (TextView) findViewById(R.id.subAdd);
        mulTextView = (TextView) findViewById(R.id.subMul);
        addTextView1 = (TextView) findViewById(R.id.subAdd1);
        mulTextView1 = (TextView) findViewById(R.id.subMul1);
        crateDraw();
        adapter = new GridViewAdapter(resContext);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(new gridItemClickListener());
        run = true;
        mHandler.postDelayed(task, 1000);
    }

    private void crateDraw() {
        Log.i("cellNum", "cellNum =" + Parser.getMultiData().cellNum);
        draw = new ArrayList<Drawable>();

        int cellNum = Parser.getMultiData().cellNum;

        SparseArray<Bitmap> arrayBitmap = Parser.getImgs();
        int picID = Parser.getMultiData().picId;
        Bitmap bitmap = arrayBitmap.get(picID);
        // Falls back to an image from the resource package when the parsed picture id has no
        // bitmap.
        if(bitmap == null){
        	bitmap = BitmapFactory.decodeResource(res, 2130838781);
        	
        }

        // Scaling to 39 pixels per cell makes each strip 39 wide; cellNum must be positive,
        // because createScaledBitmap rejects a zero width.
        bitmap = Bitmap.createScaledBitmap(bitmap, 39 * cellNum, 37, true);

        for (int i = 0; i < cellNum; i++) {
            draw
                    .add(getDrawableByIdx(i, cellNum, bitmap));
        }
    }

    void initAnimFrame() {
        // A fresh AnimationDrawable is built for each highlighted cell: 750 ms per frame, played
        // once.
        anim = new AnimationDrawable();
        for (int i = 0; i < draw.size(); i++) {
            anim.addFrame(draw.get(i), 750);
        }
        anim.setOneShot(true);
    }

    public Drawable getDrawableByIdx(int idx, int cellNum,
                                     Bitmap bitmap) {
        Bitmap picRes = bitmap, picNewRes = null;
        Drawable drawable = null;
        int x = 0, y = 0, picWidth = picRes.getWidth() / cellNum, picHeight = picRes
                .getHeight();
        // x + width must stay inside the source bitmap

        if (idx != cellNum - 1) {
            x = picWidth * idx;
            String str = "x=" + x + "picWidth=" + picWidth + "picW=" + picRes.getWidth();
            Log.v("mul1", str);

        } else {
            x = picWidth * idx;
            // The last strip takes whatever width remains, less one pixel, e.g. cellNum 3 gives
            // width 117, x = 78, width 38.
            picWidth = picRes.getWidth() - x - 1;

            String str = "x=" + x + "picWidth=" + picWidth + "picW=" + picRes.getWidth();
            Log.v("mulnot", str);
        }

        picNewRes = Bitmap.createBitmap(picRes, x, y, picWidth, picHeight);
        drawable = new BitmapDrawable(picNewRes);
        return drawable;
    }

    public class FrameAnimationListener implements
            CustomAnimDrawable.AnimationDrawableListener {
        public void onAnimationStart(AnimationDrawable animation) {

        }

        public void onAnimationEnd(AnimationDrawable animation) {

        }
    }

    class gridItemClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View v,
                                int position, long id) {
            GridViewSetData(position);
        }

    }

    void GridViewSetData(int position) {

        int idx = position % 9;

        // Turns the index back into a column x (1..9) and a row y, e.g. position 21 gives x = 22 %
        // 9 = 4 and y = 22 / 9 + 1 = 3; position 8 gives x = 9 and y = 1.
        int x = (position + 1) % 9, y = 0;

        if (x == 0) {
            x = 9;
            y = (position + 1) / 9;

        } else {
            y = (position + 1) / 9 + 1;
        }

        String addString = "";
        String addString1 = "";
        // For x = 4 and y = 3 this builds "4+4+4=12", and the next loop builds "3+3+3+3=12".
        for (int i = 1; i < y; i++) {

            addString += x + "+";

        }
        addString += x;
        addString += "=" + x * y;

        for (int i = 1; i < x; i++) {
            addString1 += y + "+";

        }
        addString1 += y;
        addString1 += "=" + x * y;

        String mulString = "";
        mulString = x + "X" + y + "=" + x * y;

        String mulString1 = "";
        mulString1 = y + "X" + x + "=" + x * y;

        

        addTextView.setText(addString);
        addTextView.setTextColor(Color.BLACK);

        addTextView1.setText(addString1);
        addTextView1.setTextColor(Color.BLACK);

        mulTextView.setText(mulString);
        mulTextView.setTextColor(Color.BLACK);

        mulTextView1.setText(mulString1);
        mulTextView1.setTextColor(Color.BLACK);

        for (int k = 0; k < myGridView.getChildCount(); k++) {
            View v = myGridView.getChildAt(k);

            int H = adapter.GetHPosition(k);
            // Animates only the cells whose adapter column value is at most x and whose index does
            // not pass the chosen position; every other child has its background cleared.
            if (H <= x && k <= position ) {
            	
                initAnimFrame();
                CustomAnimDrawable cusAnim = new CustomAnimDrawable(anim);
                cusAnim.setAnimationListener(new MultView.FrameAnimationListener());
                v.setBackgroundDrawable(anim);
                cusAnim.start();

            } else {
                String log = "";
                log  = String.valueOf(k);
                Log.i("mulnot", log);
                idx = k % 9;

                v.setBackgroundDrawable(null);
            }
        }

        adapter.notifyDataSetChanged();

    }

}

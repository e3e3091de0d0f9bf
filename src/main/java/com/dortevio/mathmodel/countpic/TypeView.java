/*
 * Each constructor inflates the child layout through a context of the resource package and then
 * looks up its image and text views, so the lookups always follow inflation. The type field is
 * only stored for callers, and the setters replace the stored view references without changing the
 * displayed children.
 */
package com.dortevio.mathmodel.countpic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevio.mathmodel.R;

/**
 * A LinearLayout whose only child is a layout inflated from the com.dortevio.res package. It
 * exposes that layout's image and text views.
 */
public class TypeView extends LinearLayout {
    
    /**
     * Looked up by this app's R ids in findView; findViewById gives null if the inflated layout
     * has no matching id.
     */
    private ImageView countpic_type_pic;
    private TextView countpic_type_textview;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private int type;
    
    private Context context;
    private Context resContext;
    public TypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // init must come first, because the views findView looks for exist only after inflation.
        init();
        findView();
    }

    public TypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        findView();
    }

    public TypeView(Context context) {
        super(context);
        this.context = context;
        init();
        findView();
    }
    
    private void init(){
        try {
            // If the package is not installed, the exception is only printed and resContext stays
            // null for the inflater below.
            resContext = context.createPackageContext("com.dortevio.res",Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 布局来自 com.dortevio.res 资源包
        LayoutInflater mInflater = LayoutInflater.from(resContext);  
        // With a null root, the inflated root's layout_ attributes are not applied; addView gives
        // it default LinearLayout parameters instead.
        addView(mInflater.inflate(2130903066, null));
    }
    
    private void findView(){
        countpic_type_pic = (ImageView)findViewById(R.id.countpic_type_pic);
        countpic_type_textview = (TextView)findViewById(R.id.countpic_type_textview);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImageView getCountpic_type_pic() {
        return countpic_type_pic;
    }

    /**
     * Only swaps the stored reference; the view shown on screen stays the same.
     */
    public void setCountpic_type_pic(ImageView countpic_type_pic) {
        this.countpic_type_pic = countpic_type_pic;
    }

    public TextView getCountpic_type_textview() {
        return countpic_type_textview;
    }

    public void setCountpic_type_textview(TextView countpic_type_textview) {
        this.countpic_type_textview = countpic_type_textview;
    }

}

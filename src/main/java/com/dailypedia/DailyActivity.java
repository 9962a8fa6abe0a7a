/*
 * Shows one drawable at a time between left and right arrow buttons, reading the title, the arrow
 * images and a comma-separated id list from MyApplication, which must already hold them (a null
 * list throws on split). Each arrow passes position plus or minus one to showImage, which wraps it
 * and shows that image.
 */
package com.dailypedia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

// Built in code: every resource id comes through MyApplication.
public class DailyActivity extends Activity {

    private String[] masterImages;
    private int position;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication myApplication = MyApplication.getInstance();
        setTitle(myApplication.getTop_title());
        // "id0,id1,id2," gives three ids: split drops the trailing empty string.
        masterImages = myApplication.getMasterImgNames().split(",");
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.addView(arrowButton(myApplication.getArrow_left_image(), -1));
        imageView = new ImageView(this);
        layout.addView(imageView);
        layout.addView(arrowButton(myApplication.getArrow_right_image(), 1));
        setContentView(layout);
        showImage(0);
    }

    private ImageButton arrowButton(int image, final int step) {
        ImageButton button = new ImageButton(this);
        button.setImageResource(image);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(position + step);
            }
        });
        return button;
    }

    private void showImage(int index) {
        // Adding the length keeps the result non-negative: with three ids, -1 becomes (-1+3)%3 = 2
        // and 3 becomes 6%3 = 0.
        position = (index + masterImages.length) % masterImages.length;
        // Each entry must be a decimal resource id; anything else throws NumberFormatException.
        imageView.setImageResource(Integer.parseInt(masterImages[position]));
    }
}

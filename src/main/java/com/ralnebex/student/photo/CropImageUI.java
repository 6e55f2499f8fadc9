/*
 * Lets the user crop the image file named by the "filepath" extra, picking a crop layout by the
 * integer "index" extra. onCreate calls one cropImage method. That method sets its layout, loads
 * the file into a crop view with a size pair derived from the screen width, and wires a save
 * button. Saving runs on a new thread, writes the cropped bitmap through ImageUtils.saveImg, and
 * finishes with result code 7 and the saved "path". Modes 4 and 5 instead return code 8 when the
 * crop view yields null.
 */
package com.ralnebex.student.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.gyf.immersionbar.ImmersionBar;
import com.ralnebex.student.R;
import com.ralnebex.student.utils.WindowSizeUtil;

/**
 * 内部剪切图片
 *
 */
public class CropImageUI extends Activity {
	/**
	 * Source image path, read once in onCreate and returned unchanged by the "original" button in
	 * modes 5 and 9.
	 */
	private String filepath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
		// Must come before any setContentView call, which is why each layout is set later inside
		// the cropImage methods.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A missing extra defaults to 1. Index 2 and unlisted values set no layout at all.
		int index = getIntent().getIntExtra("index", 1);
		filepath = getIntent().getStringExtra("filepath");
		if(index==1){
			cropImage();
		}else if(index==2){

		}else if(index==3){
			cropImage3();
		}else if(index==4){
			cropImage4();
		}else if(index==5){
			int screenLightness = getIntent().getIntExtra("height", 1);
			cropImage5(screenLightness);
		}  else if(index==9){
			int screenLightness = getIntent().getIntExtra("height", 1);
			cropImage9(screenLightness);
		} else if (index==6){
			cropImage6();
		}
	}

	// 1
	private void cropImage() {
		setContentView(R.layout.fragment_cropimage);
		final CropImageView mCropImage = (CropImageView) findViewById(R.id.cropImg);
		// Both sizes are the screen width, e.g. 1080 and 1080 on a 1080-pixel-wide display.
		mCropImage.setDrawable(filepath,
				WindowSizeUtil.getDisplayMetrics(this).widthPixels, WindowSizeUtil.getDisplayMetrics(
						this).widthPixels);
		findViewById(R.id.save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving and finishing happen off the UI thread so writing the file does not block
				// it.
				new Thread(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
						// The path returned by ImageUtils.saveImg goes back to the caller under
						// "path" with result code 7.
						intent.putExtra("path", ImageUtils.saveImg(mCropImage.getCropImage()));
						setResult(7, intent);
						finish();
					}
				}).start();
			}
		});
	}

	// 3
	private void cropImage3() {
		setContentView(R.layout.fragment_cropimage3);
		final CropImageView3 mCropImage = (CropImageView3) findViewById(R.id.cropImg);
		// Full width and a third of it, e.g. 1080 and 360.
		mCropImage.setDrawable(filepath,
				WindowSizeUtil.getDisplayMetrics(this).widthPixels, WindowSizeUtil.getDisplayMetrics(
						this).widthPixels / 3);
		findViewById(R.id.save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("path", ImageUtils.saveImg(mCropImage.getCropImage()));
						setResult(7, intent);
						finish();
					}
				}).start();
			}
		});
	}

	// 4
	private void cropImage4() {
		setContentView(R.layout.fragment_cropimage5);
		final CropImageView5 mCropImage = (CropImageView5) findViewById(R.id.cropImg);
		// A quarter of the width for both sizes, e.g. 270 and 270 on a 1080-pixel screen; integer
		// division drops any remainder.
		mCropImage.setDrawable(filepath,
				WindowSizeUtil.getDisplayMetrics(this).widthPixels / 4,
				WindowSizeUtil.getDisplayMetrics(this).widthPixels / 4);
		findViewById(R.id.save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
						// A null crop returns code 8 with no "path" extra, so the caller can tell
						// that nothing was saved.
						if (mCropImage.getCropImage() == null) {
							setResult(8, intent);
							finish();
						} else {
							intent.putExtra("path", ImageUtils.saveImg(mCropImage.getCropImage()));
							setResult(7, intent);
							finish();
						}
					}
				}).start();
			}
		});
	}

	// 5
	private void cropImage5(int i) {
		setContentView(R.layout.fragment_cropimage5);
		final CropImageView5 mCropImage = (CropImageView5) findViewById(R.id.cropImg);
		mCropImage.setScale(1.96F);
		mCropImage.setDrawable(filepath,
				WindowSizeUtil.getDisplayMetrics(this).widthPixels,
				(int)Math.round(WindowSizeUtil.getDisplayMetrics(this).widthPixels / 2.67));
		findViewById(R.id.save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
						if (mCropImage.getCropImage() == null) {
							setResult(8, intent);
							finish();
						} else {
							intent.putExtra("path", ImageUtils.saveImg(mCropImage.getCropImage()));
							setResult(7, intent);
							finish();
						}
					}
				}).start();
			}
		});
		findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button original=(Button) findViewById(R.id.original);
		// Hidden in this mode, unlike mode 9, which shows it.
		original.setVisibility(View.GONE);
		original.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the uncropped source path with code 7 and skips saving. An empty path
				// leaves the screen open.
				if(!"".equals(filepath)){
						Intent intent = new Intent();
						intent.putExtra("path", filepath);
						setResult(7, intent);
						finish();
				}
			}
		});
	}

	// 9
	private void cropImage9(int i) {
		setContentView(R.layout.fragment_cropimage3);
		final CropImageView3 mCropImage = (CropImageView3) findViewById(R.id.cropImg);
		// Same view type as mode 3, but with a square size pair equal to the screen width.
		mCropImage.setDrawable(filepath,
				WindowSizeUtil.getDisplayMetrics(this).widthPixels, WindowSizeUtil.getDisplayMetrics(
						this).widthPixels);
		findViewById(R.id.save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("path", ImageUtils.saveImg(mCropImage.getCropImage()));
						setResult(7, intent);
						finish();
					}
				}).start();
			}
		});
		findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button original=(Button) findViewById(R.id.original);
		original.setVisibility(View.VISIBLE);
		original.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!"".equals(filepath)){
						Intent intent = new Intent();
						intent.putExtra("path", filepath);
						setResult(7, intent);
						finish();
				}
			}
		});
	}
	//6
	private void cropImage6() {
		setContentView(R.layout.fragment_cropimage5);
		final CropImageView5 mCropImage = (CropImageView5) findViewById(R.id.cropImg);
		mCropImage.setScale(1.5F);
		mCropImage.setDrawable(filepath,
				WindowSizeUtil.getDisplayMetrics(this).widthPixels,
				WindowSizeUtil.getDisplayMetrics(
						this).widthPixels*2/3);
		findViewById(R.id.save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("path", ImageUtils.saveImg(mCropImage.getCropImage()));
						setResult(7, intent);
						finish();
					}
				}).start();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Only delegates to the base class.
		super.onDestroy();
	}
}

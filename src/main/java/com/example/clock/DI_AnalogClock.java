/*
 * Draws an analog clock as a custom View: a full-screen background, a dial, a date badge showing
 * the day of the month, and hour, minute and optional second hands. getAllBitmap picks each image
 * from a Base64 string stored through DI_PrefManager when its flag is set, or from a bundled
 * drawable otherwise, then scales it. onDraw draws nothing until config has been called with a
 * non-null paint; config stores the centre, view size and time, reloads the bitmaps and makes
 * square copies at the requested size. onDraw maps the configured centre from a 720x1280 reference
 * layout onto the view and rotates each hand about that point.
 */
package com.example.clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;

import com.wellafen.islamicclock.R;

import java.util.Calendar;
import java.util.Date;

@SuppressLint({"DrawAllocation", "NewApi"})
@SuppressWarnings("deprecation")
public class DI_AnalogClock extends View {

	private float x, y;
	private Paint paint;
	private Calendar cal;
	private Bitmap background;
	private Bitmap clockDial,mHourHandBit,mMinuteHandBit,mSecondHandBit;
	private boolean displayHandSec;
	private Bitmap widget,widgetScaled;
	// final_x and final_y are the pivot in view pixels, recomputed on every draw; s_x and s_y hold
	// the configured centre in reference coordinates.
	int final_x,final_y,s_x,s_y,siz,final_width, final_height,width,height;
	// config scales only when rad differs from sizeScaled, which starts at -1.
	private int sizeScaled=-1,radius;
	DI_PrefManager settings;
	private Bitmap clockhour, clockminute, clocksecond, clockDialScaled;

	public DI_AnalogClock(Context ctx) {
		super(ctx);
		con=ctx;
		
	cal = Calendar.getInstance();
	settings = DI_PrefManager.getInstance(con);
		
		getAllBitmap();
	}

	// radius is half of rad, so rad 400 gives 200. Scaling to rad by rad ignores each image's
	// aspect ratio.
	public void config(float x, float y, int rad, int width, int height, Date date,
                       Paint paint, boolean displaySec) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.paint = paint;
		s_x = (int)x;
		s_y = (int)y;
		this.displayHandSec = displaySec;
		// cal supplies only the minute and second hands; the hour hand and the date text read the
		// current clock.
		cal.setTime(date);
		// Reloading before scaling makes the scaled copies reflect the current settings.
		getAllBitmap();
		if(rad != sizeScaled)
		{
			clockDialScaled = Bitmap.createScaledBitmap(
					clockDial,rad,rad,	false); 
			widget = Bitmap.createScaledBitmap(
					widget,rad,rad,	false); 
			radius =rad/2;
			clockhour= Bitmap.createScaledBitmap(mHourHandBit,rad,rad,	false); 
			clockminute= Bitmap.createScaledBitmap(mMinuteHandBit,rad,rad,	false); 
			clocksecond= Bitmap.createScaledBitmap(mSecondHandBit,rad,rad,	false); 
			
		}
		else
		{
			clockDialScaled = clockDial;
			widgetScaled = widget;
			clockhour= mHourHandBit;
			clockminute= mMinuteHandBit;
			clocksecond= mSecondHandBit;
		}
	}
Context con;

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// paint is only tested for null; the text below uses its own Paint.
		if (paint != null) {
			
			// An identity matrix draws the background at the origin unscaled; getAllBitmap has
			// already sized it to the display.
			canvas.drawBitmap(background, new Matrix(), null);

			// "dd" gives the two-digit day of month, for example "07".
			final String dateString = (String) DateFormat.format("dd", Calendar.getInstance().getTime());
			
			
			Drawable clock=new BitmapDrawable(getResources(),clockDialScaled);
			int widthclock=clock.getIntrinsicWidth();
			int heightclock=clock.getIntrinsicHeight();

		
			// A new BitmapDrawable has empty bounds, so left and top are 0 and final_x is s_x
			// scaled from a 720-wide layout: s_x 360 on a 1080-wide view gives 540.
			final_x = clock.getBounds().left +  s_x * width/720;
			final_y = clock.getBounds().top +  s_y * height/1280;
			final_width = widthclock /2 + s_x* width/720 ;
			final_height = heightclock /2 + s_y* height/1280;
			// The box is two thirds of the intrinsic size, centred on the pivot: a 900-pixel dial
			// extends 300 each way, giving 600.
			clock.setBounds(final_x-(widthclock/3),final_y-(heightclock/3),final_x+(widthclock/3),final_y+(heightclock/3));
			clock.draw(canvas);	
		    
		    canvas.save();
			
			Drawable widgetDrawable=new BitmapDrawable(getResources(),widget);
			int widthWidget=widgetDrawable.getIntrinsicWidth();
			int heightWidget=widgetDrawable.getIntrinsicHeight();
		    
		    // The date badge shares the dial's pivot and the same two-thirds sizing.
		    widgetDrawable.setBounds(final_x-(widthWidget/3),final_y-(heightWidget/3),final_x+(widthWidget/3),final_y+(heightWidget/3));
		    widgetDrawable.draw(canvas);	
			
			Paint p = new Paint();
            p.setColor(Color.TRANSPARENT);
            p.setStyle(Paint.Style.FILL);
			p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            canvas.drawPaint(p);			
			// Color.parseColor throws IllegalArgumentException if the stored text colour cannot be
			// parsed.
			if(settings.getIsSetWidget())
			p.setColor(Color.parseColor(settings.getClockTextColor()));
			else
			p.setColor(Color.WHITE);
			// The text size is a fifteenth of the dial box width, so 600 gives 40.
			p.setTextSize(clock.getBounds().width()/15);
			canvas.drawText(dateString,final_x - width/50 + 3, final_y + heightWidget/2 - clock.getBounds().height()/3 - 5, p);
			    
			    canvas.save();

			// The minute hand moves in whole-minute steps because the seconds are not added to it.
			float second = cal.get(Calendar.SECOND);
			float minute = cal.get(Calendar.MINUTE);
			
			 
			 // Each hand image must point at twelve, since angle 0 draws it unrotated.
			 Drawable hourHand=new BitmapDrawable(getResources(),clockhour);
			Drawable minuteHand=new BitmapDrawable(getResources(),clockminute);
			Drawable secondHand=new BitmapDrawable(getResources(),clocksecond);
	
			// hour hand follows the current time rather than the configured date
			canvas.rotate((Calendar.getInstance().getTime().getHours()+ 
                    (Calendar.getInstance().getTime().getMinutes()/60.0f))/ 12.0f*360.0f,final_x,final_y);

			// The rotation above is (hours + minutes/60)/12 of a full turn: 3:30 gives 105
			// degrees, and 15:30 gives 465, which is the same position.
			int width=hourHand.getIntrinsicWidth();
			int height=hourHand.getIntrinsicHeight();
			
			hourHand.setBounds(final_x-(width/3),final_y-(height/3),final_x+(width/3),final_y+(height/3));
			hourHand.draw(canvas);	
		    
		    // Restoring drops the hour rotation so the minute hand turns from an unrotated canvas;
		    // without it the angles would add up.
		    canvas.restore();
		    
		    canvas.save();
		    
		    // Minute 15 gives (15/60)*360 = 90 degrees.
		    canvas.rotate((minute / 60) * 360.0f, final_x,
						final_y);
			
			width=minuteHand.getIntrinsicWidth();
			height=minuteHand.getIntrinsicHeight();
			
			minuteHand.setBounds(final_x-(width/3),final_y-(height/3),final_x+(width/3),final_y+(height/3));
			minuteHand.draw(canvas);	
		    
		    canvas.restore();
		    
		    
		    canvas.save();
			
			// Second 45 gives 270 degrees.
			canvas.rotate((second / 60) * 360.0f, final_x,
						final_y);
			
			
			width=secondHand.getIntrinsicWidth();
			height=secondHand.getIntrinsicHeight();
			
			secondHand.setBounds(final_x-(width/3),final_y-(height/3),final_x+(width/3),final_y+(height/3));
			// The bounds are set either way, but the hand is drawn only when config enabled it.
			if (displayHandSec)
				secondHand.draw(canvas);	
		    
		    canvas.restore();
			
		}
	}

	// getIdentifier returns 0 when the platform dimen is not found, so the method then returns 0.
	public int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (id > 0) {
			return resources.getDimensionPixelSize(id);
		}
		return 0;
	}

	// The background is stretched to the display width and to its height plus the navigation bar
	// height; the dial, hands and date badge go through getResize instead.
	private void getAllBitmap(){
		if(settings.getIsSetBackground())
			background = decodeBase64(settings.getClockBackground());
		else
			background = BitmapFactory.decodeResource(getResources(),R.drawable.bg);
		int navheight = getNavigationBarHeight(con);
		DisplayMetrics metrics = con.getApplicationContext().getResources().getDisplayMetrics();
		int width1= metrics.widthPixels;
		int height1= metrics.heightPixels;
		background = Bitmap.createScaledBitmap(
				background, width1, height1+navheight, false);
		if(settings.getIsSetTick())
			clockDial = decodeBase64(settings.getClockTick());
		else
			clockDial = BitmapFactory.decodeResource(getResources(),
					R.drawable.ticks_c1);
		clockDial = getResize(clockDial);
		if(settings.getIsSetHands()){
			mHourHandBit = decodeBase64(settings.getHours());
			mMinuteHandBit = decodeBase64(settings.getMinutes());
			mSecondHandBit = decodeBase64(settings.getSecond());
		}
		else{
			mHourHandBit = BitmapFactory.decodeResource(getResources(),R.drawable.hour_1);
			mMinuteHandBit = BitmapFactory.decodeResource(getResources(),R.drawable.min_1);
			mSecondHandBit = BitmapFactory.decodeResource(getResources(),R.drawable.sec_1);
		}
		mHourHandBit = getResize(mHourHandBit);
		mMinuteHandBit = getResize(mMinuteHandBit);
		mSecondHandBit = getResize(mSecondHandBit);
		if(settings.getIsSetWidget())
			widget = decodeBase64(settings.getClockWidget());
		else
			widget = BitmapFactory.decodeResource(getResources(),R.drawable.date_1);
		widget = getResize(widget);
	}

	// scales the bitmap to the screen width, keeping its aspect ratio
	public Bitmap getResize(Bitmap bitmap){
		DisplayMetrics metrics = con.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenheight = metrics.heightPixels;
		BitmapDrawable bd=new BitmapDrawable(getResources(),bitmap);
		int width=bd.getIntrinsicWidth();
		int height=bd.getIntrinsicHeight();
		// Integer arithmetic: a 500x700 image on a 1080-wide screen gets height 700*1080/500 =
		// 1512; a zero width throws ArithmeticException.
		int newHeight = height * screenWidth / width;
		return Bitmap.createScaledBitmap(bitmap, screenWidth, newHeight, false);
	}

	// Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
	// returns null when the bytes are not a decodable image.
	public static Bitmap decodeBase64(String input) 
	{
        byte[] decodedByte = Base64.decode(input,Base64.DEFAULT);
	return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length); 
	}

}

/*
 * Finds the machine-readable zone as a wide text band in the lower part of an image and returns
 * its rectangle in the image's own pixels, or null. detectMrz brightens a copy with a gamma table.
 * detectMrzRegion_OnlyCoordinates shrinks it to 300 rows and turns text lines into white blobs.
 * findContours_OnlyCoordinates picks a blob of the right shape, and resizeRect_OnlyCoordinates
 * scales it back. The scale and original size sit in instance fields rewritten on each call, so
 * concurrent calls on one instance would overwrite them.
 */
package com.telrinia.offline.utils;

import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class MrzDetector 
{
	/**
	 * Original height over the 300-row working height, used to scale the found box back.
	 */
	float ar;
	public ImageView imageView;
	
	int imageHeight;
	int imageWidth;

	public Rect detectMrz(Mat image)
	{
		Mat rawImage = null;
		try 
		{
			// A clone, so the in-place steps below leave the caller's Mat unchanged.
			rawImage = image.clone();
			imageHeight = rawImage.height();
			imageWidth = rawImage.width();
			
			Rect rect = null;
			
			double gamma = 1.5;
			
			// gamma correction through a lookup table
			Mat lut = new Mat(1, 256, CvType.CV_8UC1);
			lut.setTo(new Scalar(0));
			for (int i = 0; i < 256; i++) 
			{
				// Level i maps to 255·(i/255)^(1/1.5), lifting darker tones: 64 becomes about 101,
				// while 0 and 255 stay put.
				lut.put(0, i, new double[] { Math.pow(i * 1.0 / 255, 1/gamma) * 255 });
			}
			
			Core.LUT(rawImage, lut, rawImage);
			lut.release();
			
			rect = detectMrzRegion_OnlyCoordinates(rawImage);
			
			if(rawImage != null){
				rawImage.release();
			}
			return rect;
		} 
		catch(Exception e)
		{
			if(rawImage != null)
				rawImage.release();
			
			Log.e("MrzDetector", e.toString());
			return null;
		}
	}

	private Rect detectMrzRegion_OnlyCoordinates(Mat rawImage) throws Exception
	{
		Mat rect_kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(13, 5));
		Mat square_kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(25, 25));
		
		int resizeHeight = 300;
		
		// Taken before the in-place resize: a 1200-row image gives ar = 4.
		ar = rawImage.height() / (float)resizeHeight;
		resizeByHeight(rawImage, resizeHeight);

		// A single-channel input makes this throw, and detectMrz then returns null.
		Imgproc.cvtColor(rawImage, rawImage, Imgproc.COLOR_BGR2GRAY);

		Imgproc.GaussianBlur(rawImage, rawImage, new Size(3,3), 0);

		// To remove noise from image
		Imgproc.morphologyEx(rawImage, rawImage, Imgproc.MORPH_BLACKHAT, rect_kernel);
		// Closing with the same 13x5 kernel joins the characters the blackhat brought out into
		// line-shaped blobs.
		Imgproc.morphologyEx(rawImage, rawImage, Imgproc.MORPH_CLOSE, rect_kernel);

		Imgproc.threshold(rawImage, rawImage, 0, 255, Imgproc.THRESH_OTSU);

		// To improve contours
		Imgproc.erode(rawImage, rawImage, new Mat(), new Point(-1, -1), 1);
		// The 25x25 closing merges neighbouring lines into one block.
		Imgproc.morphologyEx(rawImage, rawImage, Imgproc.MORPH_CLOSE, square_kernel);
		Imgproc.erode(rawImage, rawImage, new Mat(), new Point(-1, -1), 1);
		
		Rect rect = findContours_OnlyCoordinates(rawImage);
		
		if(rawImage != null || !rawImage.empty()){
			rawImage.release();
		}
		
		return rect;
	}

	private Rect resizeRect_OnlyCoordinates(Rect rect)
	{
		// scale the rectangle back to the original image size, clamped to its bounds
		rect.x = (rect.x * ar > 0 ? (int)(rect.x * ar) : 0);
		rect.y = (rect.y * ar > 0 ? (int)(rect.y * ar) : 0);

		// Clamped to the original bounds: with ar 4 and y 960 in 1200 rows, height 50 becomes 200,
		// but 70 gives 280 and is cut to 240.
		if(rect.height * ar < imageHeight - rect.y) 
		{
			rect.height = (int)(rect.height * ar);
		}
		else
		{
			rect.height = imageHeight - rect.y;
		}
		if(rect.width * ar < imageWidth - rect.x)
		{
			rect.width = (int)(rect.width * ar);
		}
		else
		{
			rect.width = imageWidth - rect.x;
		}
		
		return rect;
	}
	
	private Rect findContours_OnlyCoordinates(Mat rawImage) throws Exception 
	{

		// find contours in the thresholded image
		Mat hierarchy = rawImage.clone();
		List<MatOfPoint> points = new ArrayList<MatOfPoint>();
		Imgproc.findContours(rawImage, points, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
		int rawImageWidth = rawImage.width();
		hierarchy.release();

		// discrimination of rectangle
		int points_size = points.size();
		// The first contour, in findContours order, wins if it is over five times as wide as tall,
		// spans 50 to 95 percent of the width and starts in the lower half.
		for(int i = 0; i < points_size; i++)
		{
			MatOfPoint point = points.get(i);
			Rect rect = Imgproc.boundingRect(point);

			float aspect_ratio = rect.width / (float) rect.height;
			float coverage_ratio = rect.width / (float) rawImageWidth;

			if(aspect_ratio > 5 && coverage_ratio > 0.5 && coverage_ratio < 0.95 && rect.y > rawImage.rows() / 2 && rect.x < rawImage.cols()) 
			{

				// Calculate resize
				int cw = (int) ((rect.x + rect.width) * 0.03);
				int ch = (int) ((rect.y + rect.height) * 0.03);
				// Pads by 3 percent of the far edges: x 20, width 260 gives cw 8, x 12, width 284;
				// a negative origin is clamped to 0 later.
				rect.x -= cw;
				rect.y -= ch;
				rect.width += cw * 3;
				rect.height += ch * 3;

				// We have found MRZ :
				return resizeRect_OnlyCoordinates(rect);

			}
		}

		// If rectangle is not find, try with two lines
		for(int i = 0; i < points.size(); i++)
		{
			MatOfPoint point = points.get(i);
			Rect rect = Imgproc.boundingRect(point);

			float aspect_ratio = (float) rect.width / (float) rect.height;
			float coverage_ratio = (float)rect.width / (float)rawImageWidth;

			// Fallback for separate lines: the top must lie between 75 and 96 percent of the rows,
			// 225 to 288 of 300, with either of two width shapes.
			if(rect.y <= 96 * rawImage.rows() / 100 && rect.y >= 75 * rawImage.rows() / 100 && ((aspect_ratio > 5 && coverage_ratio > 0.5 && coverage_ratio < 0.75) || (aspect_ratio > 8 && coverage_ratio > 0.3)) && rect.y > rawImage.rows() / 2 && rect.x < rawImage.cols()) 
			{
				// Calculate resize
				int cw = (int) ((rect.x + rect.width) * 0.03);
				int ch = (int) ((rect.y + rect.height) * 0.03);
				rect.x -= cw;
				rect.y -= ch;
				rect.width += cw * 2;
				rect.height += ch * 2;
				
				// The last contour has no next one: an empty box matches nothing and is not merged.
				Rect next_rect = i + 1 < points.size() ? Imgproc.boundingRect(points.get(i+1)) : new Rect();
				aspect_ratio = (float) next_rect.width / (float) next_rect.height;
				coverage_ratio = (float)next_rect.width / (float)rawImageWidth;
				// If the next contour also looks like a line, the boxes merge. The result takes
				// the smaller x and y, moves up 5 percent, keeps the wider width within the image,
				// and doubles the taller height to span two lines.
				if( ((aspect_ratio > 5 && coverage_ratio > 0.5 && coverage_ratio < 0.75)  || (aspect_ratio > 8 && coverage_ratio > 0.3)) && next_rect.y > rawImage.rows() / 2 && next_rect.x < rawImage.cols()) {
					if(rect.x > next_rect.x)
					rect.x = next_rect.x;
					
					if(rect.y > next_rect.y)
					rect.y = next_rect.y;
					
					rect.y = (int) (0.95 * rect.y);

					if(rect.width < next_rect.width)
					{
						rect.width = next_rect.width;
						if((rect.x + rect.width) > rawImage.cols())
						{
							rect.width = rawImage.cols() - rect.x;
						}
					}
					
					if(rect.height < next_rect.height) {
						rect.height = 2 * next_rect.height;
					}
					else
					{
						rect.height = 2 * rect.height;
					}
					
					
				} 
				
				return resizeRect_OnlyCoordinates(rect);
				
				
			}
		}

		return null;
	}
	
	//-------------------------------------------------------------------------------------------------------------

	public void resizeByHeight(Mat rawImage, float height)
	{ 
		//resize image to the given height,
		//while retaining aspect ratio

		int h = rawImage.height();
		int w = rawImage.width();
		// Width shrinks by the same ratio, truncated: 1200x800 to height 300 gives ratio 4, width
		// 200.
		float ratio = (float)h / height;
		w = (int)(w / ratio);
		
		int resizeWidth = w;

		Imgproc.resize(rawImage, rawImage, new Size(resizeWidth, height));
	}

}

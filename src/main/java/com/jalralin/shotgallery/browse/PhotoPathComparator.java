/*
 * Orders folder paths for the image map. "/Recent" comes first, then names with no slash, then
 * folders by their last segment ignoring case; same-named folders are ordered by their parent
 * path.
 */
package com.jalralin.shotgallery.browse;

import android.content.Context;

import com.jalralin.dialog.AnalyticsTracker;

import java.util.Comparator;

/**
 * Sort the path 
 *
 */
final class PhotoPathComparator implements Comparator<String>{
	
	final ImageFileScanner scanner;
	final Context context;


	PhotoPathComparator(ImageFileScanner scanner, Context context) {
		this.scanner = scanner;
		this.context = context;
	}

	@Override
	public int compare(String o1, String o2) {
		int result = -1;
		String str1 = o1;
		String str2 = o2;
		try {

			// The outer else covers "/Recent" against any other key and returns -1.
			if (!str1.equals("/Recent") || str2.equals("/Recent")) {
				if (str2.equals("/Recent") && !str1.equals("/Recent")) {
					result = 1;
				} else if (str1.equals("/Recent") && str2.equals("/Recent")) {
					result = 0;
				} else if (str1.lastIndexOf("/") <0) {

					result = -1;
				} else if (str2.lastIndexOf("/") < 0) {
					result = 1;
				} else {

					// Segments keep their leading slash, so "/a/Camera" gives "/Camera". For
					// "/x/camera" and "/y/Camera" the case-sensitive compare is positive, so the
					// lowercase one sorts first.
					String strFolder1 = str1.substring(str1
							.lastIndexOf("/"));
					String strFolder2 = str2.substring(str2
							.lastIndexOf("/"));

					if (strFolder1.toLowerCase().equals(
							strFolder2.toLowerCase())) {

						int resultDirCmp = strFolder1
								.compareTo(strFolder2);

						if (resultDirCmp > 0) {
							result = -1;
						} else if (resultDirCmp == 0) {

							String parentPath1 = str1.substring(0, str1
									.lastIndexOf("/"));
							String parentPath2 = str2.substring(0, str2
									.lastIndexOf("/"));

							return parentPath1.compareTo(parentPath2);
						} else {
							result = 1;

						}
					} else {

						result = strFolder1
								.compareToIgnoreCase(strFolder2);

					}
				}
			} else {
				result = -1;
			}	
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsTracker.trackEvent(context, "PhotoFileScanner", str1, str2);
			// Any exception, such as one from a null key, yields 0 after the event is tracked.
			result = 0;
		}
		
		return result;
	}
}

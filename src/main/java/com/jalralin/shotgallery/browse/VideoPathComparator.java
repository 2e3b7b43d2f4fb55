/*
 * Orders video folder keys. A null first argument comes first, then the recent label, then names
 * with no slash, then folders by last path segment ignoring case. Among folders whose names differ
 * only by case, the case-sensitively greater one comes first; identical names fall back to
 * parent-path order.
 */
package com.jalralin.shotgallery.browse;

import java.util.Comparator;

/**
 * Sort the path 
 *
 */
final class VideoPathComparator implements Comparator<String>{
	
	final VideoFileScanner scanner;
	final String recentLabel;
	


	VideoPathComparator(VideoFileScanner scanner,String recentLabel) {
		this.scanner = scanner;
		this.recentLabel=recentLabel;
	}

	@Override
	public int compare(String o1, String o2) {
		int result = -1;
		String str1 = o1;
		String str2 = o2;

		// Nulls are checked explicitly rather than caught, so a null first argument always returns
		// -1.
		if (str1 == null) {
			result = -1;
		} else if (str2 == null) {
			result = 1;
		} else {
			if (str1.equals(recentLabel) && !str2.equals(recentLabel)) {
				result = -1;
			} else if (str2.equals(recentLabel) && !str1.equals(recentLabel)) {
				result = 1;
			} else if (str1.equals(recentLabel)
					&& str2.equals(recentLabel)) {
				result = 0;
			} else if (str1.lastIndexOf("/") < 0) {

				result = -1;
			} else if (str2.lastIndexOf("/") < 0) {
				result = 1;
			} else {
				
				// For "/a/Movies" and "/b/Movies" the segments match, so the parents "/a" and "/b"
				// decide, which gives a negative result.
				String strFolder1 = str1.substring(str1.lastIndexOf("/"));
				String strFolder2 = str2.substring(str2.lastIndexOf("/"));
				
				if (strFolder1.toLowerCase().equals(strFolder2.toLowerCase())) {
					
					int resultDirCmp = strFolder1.compareTo(strFolder2);
					
					if (resultDirCmp > 0) {
						result = -1;
					} else if (resultDirCmp == 0) {
						
						String parentPath1 = str1.substring(0, str1.lastIndexOf("/"));
						String parentPath2 = str2.substring(0, str2.lastIndexOf("/"));
						
						return parentPath1.compareTo(parentPath2);
					} else {
						result = 1;
						
					}
				} else {
					
					result = strFolder1.compareToIgnoreCase(strFolder2);
				}
			}
		}
		
		return result;
	}
}

/*
 * Empty marker interface, implemented by MediaExtractorHolder in this package.
 */
package com.jalralin.instashot.extractor;

public interface MediaExtractable {
}

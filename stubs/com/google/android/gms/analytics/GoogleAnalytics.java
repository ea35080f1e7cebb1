// A stand-in for Play services' analytics, which no registry here serves: it makes a tracker from
// the ga_trackingId of a tracker config in res/xml.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class GoogleAnalytics {
	private final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new object on each call, where the real getInstance returns one shared instance.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics(context.getApplicationContext());
	}

	public Tracker newTracker(int configResId) {
		try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
					return new Tracker(parser.nextText());
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new IllegalArgumentException(e);
		}
		throw new IllegalArgumentException("no ga_trackingId in the tracker config");
	}
}

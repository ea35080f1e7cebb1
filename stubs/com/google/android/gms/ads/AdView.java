// A stand-in for Play services' banner, which no registry here serves: a plain grey box of the
// banner's size that loads no ad and logs each call under the tag "AdView".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdSize adSize = AdSize.BANNER;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		Log.d("AdView", "unit " + adUnitId);
	}

	/**
	 * Requests nothing, unlike the real banner, which fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
		Log.d("AdView", "load");
	}

	public void pause() {
		Log.d("AdView", "pause");
	}

	public void resume() {
		Log.d("AdView", "resume");
	}

	public void destroy() {
		Log.d("AdView", "destroy");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int)(adSize.width * density), (int)(adSize.height * density));
	}
}

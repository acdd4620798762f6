package com.valdalin.kalkalkal;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

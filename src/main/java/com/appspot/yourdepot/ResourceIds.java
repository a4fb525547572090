package com.appspot.yourdepot;

public final class ResourceIds {

	public static final class Drawables {
		public static final int wallpaper = 2130837504;
	}

	public static final class Ids {
		public static final int toolbar = 2131230721;
		public static final int webView = 2131230720;
	}

	public static final class Layouts {
		public static final int exitLayout = 2130903040;
		public static final int extraLayout = 2130903041;
		public static final int overlayLayout = 2130903042;
	}

	public static final class Menus {
		public static final int menu = 2130968577;
	}

	public static final class Strings {
		public static final int shareSubject = 2131099648;
		public static final int playStoreId = 2131099649;
		public static final int successMessage = 2131099661;
		public static final int failureMessage = 2131099662;
		public static final int toastPrefix = 2131099663;
		public static final int toastSuffix = 2131099664;
		public static final int buttonText = 2131099666;
		public static final int airpushAppId = 2131099650;
	}
}

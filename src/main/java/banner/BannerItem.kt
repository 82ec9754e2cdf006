package banner

/**
 * One home-screen banner: the picture's URL and how ImageSliderAdapter scales it (1 fit,
 * 2 centre crop, 3 centre inside).
 */
class BannerItem(val url: String?, val scaleType: Int)

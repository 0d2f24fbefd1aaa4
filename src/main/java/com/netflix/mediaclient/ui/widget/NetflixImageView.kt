/*
 * NetflixImageView is an image view that loads a URL through Glide and reports the outcome once to
 * an optional render-completion listener. It keeps a fixed aspect ratio during measurement and
 * clips itself to a circle or to rounded corners. It can draw extra drawable layers (overlays and
 * a border) on top of the image. State comes from XML attributes in init, and later from setters
 * that invalidate or re-layout. Measure, draw, RTL, drawable-state, hotspot and verifyDrawable
 * callbacks are each forwarded to every overlay layer and to the optional foreground compat layer,
 * so those layers behave like the view's own drawables.
 */
package com.netflix.mediaclient.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.Px
import androidx.appcompat.widget.AppCompatImageView
import logging.ArgsCompanionBase
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionListener
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import java.lang.ref.WeakReference
import outline.ViewOutlineClipper

class NetflixImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr), ImageLoader.ImageLoaderViewAdapter {
    /**
     * Width-to-height ratio used in onMeasure; null means measure normally. The setter requests
     * layout only when the value actually changes, so assigning the same ratio is free.
     */
    var aspectRatio: Float? = null
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }
    /**
     * Reused on every measure pass to carry the width and height measure specs in and out of
     * AspectRatioMeasure, instead of allocating a new object.
     */
    private val spec = AspectRatioMeasure.Spec()
    var info: ImageLoaderInfo? = null
    var assetFetchLatencyInMs = 0
    private var roundAsCircle: Boolean = false
    @Dimension
    private var roundedCornerRadius: Float = 0f
    /**
     * Exists only when the system foreground is not used. Because USE_SYSTEM_FOREGROUND_WHEN_CAN
     * is true, this is null, and the foreground setters below fall through to the platform
     * implementation.
     */
    private val foregroundCompatLayer: DrawableLayer? =
        if (!USE_SYSTEM_FOREGROUND_WHEN_CAN) DrawableLayer(this) else null
    private var imageDataSource: ImageDataSource? = null
    /**
     * Drawn in insertion order, so a later overlay paints over an earlier one.
     */
    private val overlays: ArrayList<DrawableLayer> = ArrayList()
    private var border: RoundedColorDrawable? = null
    /**
     * Held weakly so a pending image request does not keep the listener alive. It is cleared and
     * nulled after the first notification, so each listener hears about a request at most once.
     */
    private var renderListenerRef: WeakReference<RenderCompletionListener>? = null

    override fun getAspectRatioForImageLoader(): Float {
        // 0 when no aspect ratio is set.
        return aspectRatio ?: 0f
    }

    override fun setAspectRatioForImageLoader(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
    }

    override fun setAssetFetchLatency(durationInMs: Int) {
        assetFetchLatencyInMs = durationInMs
    }

    val imageUrl: String?
        get() = info?.imageUrl

    override fun getImageView(): NetflixImageView {
        return this
    }

    /**
     * @return True when this imageview is supposed to be visible on the screen and the image should have been loaded
     * but it's not. Otherwise false is returned.
     */
    fun isImageContentMissingForPresentationTracking(): Boolean {
        // When the imageview is expected to display no contents on the screen, this returns false.
        if (visibility != VISIBLE) {
            return false
        }

        // A view with no loader info is not counted as missing content; only a visible view whose
        // info says not loaded returns true.
        val infoInternal = this.info ?: return false
        return !infoInternal.loaded
    }

    override fun getImageLoaderInfo(): ImageLoaderInfo? {
        return info
    }

    override fun setImageLoaderInfo(imageLoaderInfo: ImageLoaderInfo?) {
        this.info = imageLoaderInfo
    }

    override fun isImageLoaded(): Boolean {
        return info?.loaded == true
    }

    override fun setImageDataSource(imageDataSource: ImageDataSource?) {
        this.imageDataSource = imageDataSource
    }

    fun getImageDataSource(): ImageDataSource? {
        return imageDataSource
    }

    internal fun foregroundCompatLayer(): DrawableLayer? {
        return foregroundCompatLayer
    }

    fun clearImage() {
        // Cancels any in-flight or completed Glide request for this view before dropping the
        // drawable. A listener still waiting is then told the render ended as CLEARED.
        Glide.with(context.applicationContext).clear(this)
        setImageDrawable(null)
        renderListenerRef?.get()?.run {
            onRenderEnded(RenderCompletionReason.CLEARED)
            renderListenerRef?.clear()
            renderListenerRef = null
        }
    }

    override fun onViewRecycled() {
        clearImage()
    }

    override fun refreshImageIfNecessary() {
    }

    /**
     * Reads XML attributes first, then applies outline clipping, because the clip choice depends
     * on roundAsCircle and roundedCornerRadius read here.
     */
    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.NetflixImageView)
            // Presence is checked separately so an absent attribute leaves the ratio null rather
            // than 0.
            aspectRatio = if (a.hasValue(R.styleable.NetflixImageView_viewAspectRatio)) {
                a.getFloat(R.styleable.NetflixImageView_viewAspectRatio, 0f)
            } else {
                null
            }
            roundAsCircle = a.getBoolean(R.styleable.NetflixImageView_roundAsCircle, roundAsCircle)
            roundedCornerRadius =
                a.getDimension(R.styleable.NetflixImageView_roundedCornerRadius, 0f)

            // The overlays list is still empty during init, so the drawable just added is at index
            // 0. A null drawable makes overlay null, and any gravity attribute is then ignored.
            val overlay =
                if (a.hasValue(R.styleable.NetflixImageView_netflixOverlayImage)) {
                    a.getDrawable(R.styleable.NetflixImageView_netflixOverlayImage)?.let {
                        addOverlay(it)
                        overlays[0]
                    }
                } else {
                    null
                }
            if (a.hasValue(R.styleable.NetflixImageView_netflixOverlayImageGravity)) {
                overlay?.gravity =
                    a.getInt(
                        R.styleable.NetflixImageView_netflixOverlayImageGravity,
                        DEFAULT_LAYER_GRAVITY
                    )
            }
            if (a.hasValue(R.styleable.NetflixImageView_foreground)) {
                a.getDrawable(R.styleable.NetflixImageView_foreground)?.let {
                    // Mutated so later tinting through foregroundTint does not change other users
                    // of the same drawable resource.
                    foreground = it.mutate()
                }
            }
            if (a.hasValue(R.styleable.NetflixImageView_foregroundGravity)) {
                foregroundGravity = a.getInt(
                    R.styleable.NetflixImageView_foregroundGravity,
                    DEFAULT_LAYER_GRAVITY
                )
            }

            if (a.hasValue(R.styleable.NetflixImageView_foregroundTint)) {
                foregroundTintList = a.getColorStateList(R.styleable.NetflixImageView_foregroundTint)
            }

            // Border color defaults to 0 when only the width is given. The border layer is added
            // after the overlay image, so it draws above it.
            if (a.hasValue(R.styleable.NetflixImageView_roundingBorderWidth)) {
                val borderWidth =
                    a.getDimension(R.styleable.NetflixImageView_roundingBorderWidth, 0f)
                val borderColor = a.getColor(R.styleable.NetflixImageView_roundingBorderColor, 0)
                val borderOverlay = RoundedColorDrawable(roundedCornerRadius, Color.TRANSPARENT).also {
                    it.setBorder(
                        borderColor,
                        borderWidth
                    )
                }
                addOverlay(borderOverlay)
                border = borderOverlay
            }
            a.recycle()
        }
        // A circle takes precedence over a corner radius. A radius of 0 leaves the outline
        // untouched.
        if (roundAsCircle) {
            ViewOutlineClipper.clipToCircle(this)
        } else if (roundedCornerRadius > 0f) {
            ViewOutlineClipper.clipToRoundedCorners(this, roundedCornerRadius.toInt())
        }
    }

    override fun setForeground(foreground: Drawable?) {
        foregroundCompatLayer?.let { it.drawable = foreground }
            ?: super.setForeground(foreground)
    }

    override fun setForegroundGravity(gravity: Int) {
        foregroundCompatLayer?.let { it.gravity = gravity }
            ?: super.setForegroundGravity(gravity)
    }

    override fun setForegroundTintList(tint: ColorStateList?) {
        foregroundCompatLayer?.let { it.tintList = tint }
            ?: super.setForegroundTintList(tint)
    }

    override fun setForegroundTintMode(tintMode: PorterDuff.Mode?) {
        // The compat layer needs a non-null mode, so a null tint mode becomes CLEAR there; the
        // platform path receives the null as is.
        foregroundCompatLayer?.let { it.tintMode = tintMode ?: PorterDuff.Mode.CLEAR }
            ?: super.setForegroundTintMode(tintMode)
    }

    override fun getForeground(): Drawable? {
        return if (USE_SYSTEM_FOREGROUND_WHEN_CAN) {
            super.getForeground()
        } else {
            foregroundCompatLayer?.drawable
        }
    }

    fun setRoundedCornerRadius(@Dimension roundedCornerRadius: Float) {
        updateRoundedCornerParams(roundedCornerRadius = roundedCornerRadius)
    }

    fun setRoundAsCircle(roundAsCircle: Boolean) {
        updateRoundedCornerParams(roundAsCircle = roundAsCircle)
    }

    /**
     * Omitted arguments keep the current values, so each single-property setter changes only its
     * own property. The border radius follows the new corner radius even when circular clipping is
     * chosen.
     */
    fun updateRoundedCornerParams(
        roundAsCircle: Boolean = this.roundAsCircle,
        @Dimension roundedCornerRadius: Float = this.roundedCornerRadius
    ) {
        this.roundAsCircle = roundAsCircle
        this.roundedCornerRadius = roundedCornerRadius
        border?.setRadius(roundedCornerRadius)
        if (roundAsCircle) {
            ViewOutlineClipper.clipToCircle(this)
        } else if (roundedCornerRadius > 0f) {
            ViewOutlineClipper.clipToRoundedCorners(this, roundedCornerRadius.toInt())
        }
        invalidate()
    }

    /**
     * Show the image at [imageUrl] with the given [fallbackDrawable] and [errorDrawable] drawables.
     *
     * The given [renderCompletionListener] is notified once the image has been rendered or has failed to load,
     * and [onImageLoaded] is called once it has been loaded.
     */
    fun showImage(
        imageUrl: String?,
        fallbackDrawable: Drawable? = null,
        errorDrawable: Drawable? = null,
        renderCompletionListener: RenderCompletionListener? = null,
        onImageLoaded: (() -> Unit)? = null,
    ) {
        // The previous listener's reference is cleared before the new one is stored, so the old
        // listener is no longer notified through this view.
        renderListenerRef?.clear()
        renderListenerRef = renderCompletionListener?.let { WeakReference(it) }
        Glide.with(context)
            .load(imageUrl)
            .addListener(object: RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    renderListenerRef?.get()?.run {
                        this.onRenderEnded(RenderCompletionReason.FAILED)
                        renderListenerRef?.clear()
                        renderListenerRef = null
                    }
                    // Returning false lets Glide continue with its normal handling, so the error
                    // drawable is still shown on the view.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // onImageLoaded runs before the render listener is told COMPLETED.
                    onImageLoaded?.invoke()
                    renderListenerRef?.get()?.run {
                        this.onRenderEnded(RenderCompletionReason.COMPLETED)
                        renderListenerRef?.clear()
                        renderListenerRef = null
                    }
                    // Returning false lets Glide set the loaded drawable on this view as usual.
                    return false
                }
            })
            .fallback(fallbackDrawable)
            .error(errorDrawable)
            .into(this)
    }

    /**
     * Appends a new layer wrapping the drawable with the given gravity. The same drawable can be
     * added more than once.
     */
    fun addOverlay(drawable: Drawable, gravity: Int = DEFAULT_LAYER_GRAVITY) {
        val layer = DrawableLayer(this, false)
        layer.drawable = drawable
        layer.gravity = gravity
        overlays.add(layer)
        invalidate()
    }

    /**
     * Matches by identity and removes only the first layer holding this drawable. Its drawable is
     * detached before removal, and the view is invalidated even when nothing matched.
     */
    fun removeOverlay(drawable: Drawable) {
        for (layer in overlays) {
            if (layer.drawable === drawable) {
                layer.drawable = null
                overlays.remove(layer)
                // DO break here. Never modify an ArrayList while iterating it.
                break
            }
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        spec.width = widthMeasureSpec
        spec.height = heightMeasureSpec

        // A circular view is forced to a 1:1 ratio regardless of aspectRatio. Padding is passed so
        // AspectRatioMeasure can take it into account when adjusting the specs.
        val aspectRatioInternal = if (roundAsCircle) 1f else aspectRatio
        AspectRatioMeasure.updateMeasureSpec(
            spec,
            aspectRatioInternal,
            layoutParams,
            paddingLeft + paddingRight,
            paddingTop + paddingBottom
        )

        super.onMeasure(spec.width, spec.height)

        // Layers are told the final measured size after super.onMeasure, so they size their
        // drawables to the actual view bounds.
        overlays.forEach { it.onMeasured(measuredWidth, measuredHeight) }
        foregroundCompatLayer?.onMeasured(measuredWidth, measuredHeight)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // This branch draws layers here only when the system foreground is not used; otherwise
        // onDrawForeground draws them, so they are never drawn twice.
        if (!USE_SYSTEM_FOREGROUND_WHEN_CAN) {
            overlays.forEach { it.draw(canvas) }
            foregroundCompatLayer?.draw(canvas)
        }
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        overlays.forEach { it.setLayoutDirection(layoutDirection) }
        foregroundCompatLayer?.setLayoutDirection(layoutDirection)
    }

    override fun onDrawForeground(canvas: Canvas) {
        if (USE_SYSTEM_FOREGROUND_WHEN_CAN) {
            // Overlays are drawn before the system foreground, so the foreground stays on top of
            // overlays and the border.
            overlays.forEach { it.draw(canvas) }
            super.onDrawForeground(canvas)
            foregroundCompatLayer?.draw(canvas)
        }
    }

    /**
     * Propagates pressed, focused and similar states to layer drawables, so stateful overlays
     * update together with the view.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        overlays.forEach { it.drawableStateChanged() }
        foregroundCompatLayer?.drawableStateChanged()
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        overlays.forEach { it.drawableHotspotChanged(x, y) }
        foregroundCompatLayer?.drawableHotspotChanged(x, y)
    }

    /**
     * Layers receive the hotspot before the view passes it on to its children.
     */
    override fun dispatchDrawableHotspotChanged(x: Float, y: Float) {
        overlays.forEach { it.drawableHotspotChanged(x, y) }
        foregroundCompatLayer?.drawableHotspotChanged(x, y)
        super.dispatchDrawableHotspotChanged(x, y)
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        overlays.forEach { it.jumpDrawablesToCurrentState() }
        foregroundCompatLayer?.jumpDrawablesToCurrentState()
    }

    fun setBorder(@ColorInt color: Int, @Px width: Float) {
        // A non-positive width is ignored and does not remove an existing border; use removeBorder
        // for that.
        if (width <= 0f) {
            return
        }

        // The border layer is created lazily on first use and added as an overlay once; later
        // calls reuse it.
        val border = border ?: RoundedColorDrawable(roundedCornerRadius, Color.TRANSPARENT)
            .also {
                this.border = it
                addOverlay(it)
            }
        // Skips the update when color and width are unchanged. The radius is refreshed otherwise,
        // in case the corner radius changed since creation.
        if (border.borderColor == color && border.borderWidth == width) {
            return
        }

        border.setRadius(roundedCornerRadius)
        border.setBorder(color, width)
    }

    fun removeBorder() {
        // Detaches the border layer from drawing. A later setBorder builds a fresh one.
        border?.let {
            removeOverlay(it)
        }
        border = null
    }

    /**
     * The view accepts invalidation requests from drawables held by its layers as well as its own,
     * so animated or stateful layer drawables can redraw the view.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || foregroundCompatLayer?.verifyDrawable(who) == true
                || overlays.any { it.verifyDrawable(who) }
    }

    /**
     * Contract for something drawn on top of the view. It mirrors the View callbacks this class
     * forwards: measure, draw, layout direction, drawable state, hotspot, verifyDrawable and
     * jump-to-state.
     */
    interface Layer {
        fun onMeasured(measuredWidth: Int, measuredHeight: Int)

        fun draw(canvas: Canvas)

        fun getLayoutDirection(): Int

        fun setLayoutDirection(value: Int)

        fun drawableStateChanged()

        fun drawableHotspotChanged(x: Float, y: Float)

        fun verifyDrawable(who: Drawable): Boolean

        fun jumpDrawablesToCurrentState()
    }

    companion object : ArgsCompanionBase(NetflixButtonAttributes.decode("")) {
        const val SUPPORT_DRAWABLE_LAYOUT_DIRECTION = true
        /**
         * Chooses between the platform foreground and the compat foreground layer, and between
         * drawing layers in onDrawForeground or in draw.
         */
        private const val USE_SYSTEM_FOREGROUND_WHEN_CAN = true
        /**
         * Default gravity for overlays and for foreground gravity read from XML, which stretches a
         * layer across the view.
         */
        const val DEFAULT_LAYER_GRAVITY = Gravity.FILL
    }
}

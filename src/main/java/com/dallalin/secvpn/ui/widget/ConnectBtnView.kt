/*
 * Draws an animated circular connect button whose look depends on a status value, and plays press
 * and release animations on touch. An endless ValueAnimator starts when the view becomes visible
 * and stops when it is hidden or detached. On every update it calls postInvalidate, so onDraw runs
 * about once per display frame. Each animation step (color pulse, pulse ring, shine width,
 * spinning arc) is advanced by a fixed amount inside onDraw, so speed follows the frame rate and
 * all progress lives in mutable fields shared across states. Colors come from XML attributes read
 * once in init, where three per-frame color tables are precomputed.
 */
package com.dallalin.secvpn.ui.widget

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

import com.dallalin.secvpn.R

/**
 * The only constructor takes a non-null AttributeSet, which init reads for colors, title and font
 * size; drawing centers everything on the view's middle and mixes width and height, so the rings
 * sit evenly only when the view is about square.
 */
class ConnectBtnView constructor(context: Context, attr: AttributeSet) : View(context, attr) {

    /**
     * Direction of a back-and-forth animation: Swell moves a value up, Shink moves it down; used
     * both for the color table index and for the shine stroke width.
     */
    enum class Direction {
        Shink,
        Swell
    }

    /**
     * Selects what onDraw paints; Connecting and Stopping are drawn the same way, and the value is
     * only read at draw time, so a change shows on the next frame.
     */
    enum class Status {
        NotConnected, Disabled, Connecting, Connected, Stopping, Error,
    }

    /**
     * Fill paint for the button disc; its shader is replaced on every frame with a radial gradient
     * from the current pulse color to the end color.
     */
    var curPaint: Paint
    var shinePaint: Paint
    /**
     * Stroke paint for the spinning half-circle shown while Connecting or Stopping.
     */
    var connectingPaint: Paint
    /**
     * Stroke paint for the expanding pulse ring in NotConnected, Disabled and Error.
     */
    var arcPaint: Paint
    var btnTextPaint: Paint

    var btnTextSize: Float = 30F
    var btnTextColor: Int = Color.WHITE

    /**
     * Endless ticker whose values are ignored; it exists only to trigger redraws.
     */
    var connectBtnAnimator: ValueAnimator? = null

    /**
     * Each table holds frameInOneSecond * gradientToEndColorSecond colors (180 with the defaults),
     * and all three have the same length, which lets them share one index.
     */
    lateinit var gradientColors: Array<Int>
    lateinit var gradientErrorColors: Array<Int>
    lateinit var gradientDisabledColors: Array<Int>
    var btnCurrentStartColor: Int = Color.WHITE
    /**
     * Offset added to the Connected shine stroke width; it moves by 0.3% of the base radius per
     * frame and may go negative.
     */
    var shineRadiusStep: Float = 0F
    /**
     * Per-frame growth of arcStep; it rises by 0.01 each frame so the pulse ring accelerates, and
     * returns to 0.3 when the ring restarts.
     */
    var deltaArcStep: Float = 0.3F
    var arcAlpha: Int = 150
    /**
     * How far the pulse ring has moved outward from the button edge, in pixels.
     */
    var arcStep: Float = 0F

    /**
     * Start angle of the connecting arc in degrees; it only grows and is never wrapped.
     */
    private var currentAngle = 0F
    /**
     * Sets both the ticker duration and the color table length; changing it after init does not
     * resize the tables.
     */
    var frameInOneSecond: Int = 60
    var gradientToEndColorSecond: Int = 3
    /**
     * Shared read position into whichever color table the current status uses; it bounces between
     * 0 and size - 1.
     */
    var currentGradientColorIndex = 0
    var gradientDirection: Direction = Direction.Swell
    var shineDirection: Direction = Direction.Swell
    /**
     * Degrees added to currentAngle per frame; starts at 1, grows by 0.1 per frame up to 20, and
     * nothing in this class lowers it again.
     */
    var angleSpeed = 1F

    /**
     * Public and read on each draw; the class never changes it itself.
     */
    var status = Status.NotConnected


    /**
     * Both come from attributes in init; the start color is only used to fill gradientColors
     * there, so a later change affects only the end color used while drawing.
     */
    var btnStartColor = 0
    var btnEndColor = 0

    private val disabledStartColor = 0xFFCCCCCC.toInt()
    private val disabledEndColor = 0xFF444444.toInt()

    /**
     * Set once in init from attributes, unlike the fixed disabled colors above.
     */
    private val errorStartColor: Int
    private val errorEndColor: Int

    var btnText: String? = null

    init {
        // Each lookup falls back to its default when the attribute is missing; the typed array is
        // recycled after the last read.
        val typeArray = context.obtainStyledAttributes(attr, R.styleable.custom_connect_view_attr)
        btnStartColor = typeArray.getColor(R.styleable.custom_connect_view_attr_connectStartColor, Color.WHITE)
        btnEndColor = typeArray.getColor(R.styleable.custom_connect_view_attr_connectEndColor, Color.BLACK)


        errorStartColor = typeArray.getColor(R.styleable.custom_connect_view_attr_connectErrorStartColor, Color.WHITE)
        errorEndColor = typeArray.getColor(R.styleable.custom_connect_view_attr_connectErrorEndColor, Color.BLACK)
        btnText = typeArray.getString(R.styleable.custom_connect_view_attr_connectBtnTitle)
        btnTextColor = typeArray.getColor(R.styleable.custom_connect_view_attr_connectBtnTextColor, Color.WHITE)
        btnTextSize = typeArray.getDimension(R.styleable.custom_connect_view_attr_connectBtnFontSize, 30F)
        typeArray.recycle()

        curPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = Color.BLACK
            strokeWidth = 1F
            style = Paint.Style.FILL_AND_STROKE
        }
        shinePaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = Color.BLACK
            strokeWidth = 1F
            style = Paint.Style.STROKE
        }
        connectingPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = Color.BLACK
            strokeWidth = 1F
            style = Paint.Style.STROKE
        }
        arcPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = Color.RED
            strokeWidth = 1F
            style = Paint.Style.STROKE
        }
        btnTextPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = btnTextColor
            textSize = btnTextSize
            style = Paint.Style.FILL_AND_STROKE
        }

        // Filled first with the start color, then overwritten entry by entry by the loops below.
        gradientColors = Array(frameInOneSecond * gradientToEndColorSecond) { index ->
            btnStartColor
        }
        gradientErrorColors = Array(frameInOneSecond * gradientToEndColorSecond) { index ->
            errorStartColor
        }
        gradientDisabledColors = Array(frameInOneSecond * gradientToEndColorSecond) { index ->
            disabledStartColor
        }
        // Precompute one color per frame, fading linearly from the start to the end color
        val deltaRed = (Color.red(btnEndColor) - Color.red(btnStartColor)).toFloat()
        val deltaGreen = (Color.green(btnEndColor) - Color.green(btnStartColor)).toFloat()
        val deltaBlue = (Color.blue(btnEndColor) - Color.blue(btnStartColor)).toFloat()
        // Dividing by both factors spreads the full difference over the table length; for red
        // going from 255 to 0 that is -255 / 180 ≈ -1.417 per entry.
        val deltaRedPerFrame = deltaRed / frameInOneSecond / gradientToEndColorSecond
        val deltaGreenPerFrame = deltaGreen / frameInOneSecond / gradientToEndColorSecond
        val deltaBluePerFrame = deltaBlue / frameInOneSecond / gradientToEndColorSecond

        // Entry i is start + i * step truncated toward zero, so the last entry (i = 179) stops one
        // step short of the end color: with that red example it is 255 - 253.58 = 1.42, stored as
        // 1. Color.rgb makes every entry opaque.
        for (i in 0 until frameInOneSecond * gradientToEndColorSecond) {
            gradientColors[i] = Color.rgb(
                (Color.red(btnStartColor) + deltaRedPerFrame * i).toInt(),
                (Color.green(btnStartColor) + deltaGreenPerFrame * i).toInt(),
                (Color.blue(btnStartColor) + deltaBluePerFrame * i).toInt()
            )
        }
        // Same interpolation for the error colors read from attributes.
        val deltaErrorRed = (Color.red(errorEndColor) - Color.red(errorStartColor)).toFloat()
        val deltaErrorGreen = (Color.green(errorEndColor) - Color.green(errorStartColor)).toFloat()
        val deltaErrorBlue = (Color.blue(errorEndColor) - Color.blue(errorStartColor)).toFloat()
        val deltaErrorRedPerFrame = deltaErrorRed / frameInOneSecond / gradientToEndColorSecond
        val deltaErrorGreenPerFrame = deltaErrorGreen / frameInOneSecond / gradientToEndColorSecond
        val deltaErrorBluePerFrame = deltaErrorBlue / frameInOneSecond / gradientToEndColorSecond
        for (i in 0 until frameInOneSecond * gradientToEndColorSecond) {
            gradientErrorColors[i] = Color.rgb(
                (Color.red(errorStartColor) + deltaErrorRedPerFrame * i).toInt(),
                (Color.green(errorStartColor) + deltaErrorGreenPerFrame * i).toInt(),
                (Color.blue(errorStartColor) + deltaErrorBluePerFrame * i).toInt()
            )
        }

        // Same interpolation between the two fixed disabled colors.
        val deltaDisabledRed = (Color.red(disabledEndColor) - Color.red(disabledStartColor)).toFloat()
        val deltaDisabledGreen = (Color.green(disabledEndColor) - Color.green(disabledStartColor)).toFloat()
        val deltaDisabledBlue = (Color.blue(disabledEndColor) - Color.blue(disabledStartColor)).toFloat()
        val deltaDisabledRedPerFrame = deltaDisabledRed / frameInOneSecond / gradientToEndColorSecond
        val deltaDisabledGreenPerFrame = deltaDisabledGreen / frameInOneSecond / gradientToEndColorSecond
        val deltaDisabledBluePerFrame = deltaDisabledBlue / frameInOneSecond / gradientToEndColorSecond
        for (i in 0 until frameInOneSecond * gradientToEndColorSecond) {
            gradientDisabledColors[i] = Color.rgb(
                (Color.red(disabledStartColor) + deltaDisabledRedPerFrame * i).toInt(),
                (Color.green(disabledStartColor) + deltaDisabledGreenPerFrame * i).toInt(),
                (Color.blue(disabledStartColor) + deltaDisabledBluePerFrame * i).toInt()
            )
        }
        // Holds the start color until the first draw replaces it from a table.
        btnCurrentStartColor = btnStartColor
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * The visibility passed in belongs to changedView, which may be this view or an ancestor.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            // Any running ticker is cancelled before a new one is made, so repeated VISIBLE calls
            // leave only one animator alive.
            if (connectBtnAnimator?.isRunning == true) {
                connectBtnAnimator?.cancel()
                connectBtnAnimator = null
            }
            connectBtnAnimator = ValueAnimator.ofInt(0, 100).apply {
                // 1000L / 60 is 16 ms by integer division; with INFINITE repeats the ticker never
                // ends on its own, and update callbacks arrive on each animation frame, not once
                // per cycle.
                duration = 1000L / frameInOneSecond
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener {
                    // postInvalidate only schedules a redraw and may be called from any thread.
                    postInvalidate()
                }
                start()
            }
        } else {
            // Stopping the ticker stops redraws, so all animation state freezes until the view is
            // visible again.
            if (connectBtnAnimator?.isRunning == true) {
                connectBtnAnimator?.cancel()
                connectBtnAnimator = null
            }
        }
    }

    /**
     * The endless animator stops with the view's window; attaching again reports the visibility
     * again, which starts a new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        connectBtnAnimator?.cancel()
        connectBtnAnimator = null
    }

    /**
     * Always returns true, so this view claims the whole gesture and keeps receiving events after
     * ACTION_DOWN; the result of the normal dispatch is ignored.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            // A fresh AnimatorSet is inflated and started on each press and release, targeting
            // this view; other actions start none.
            if (event.action == MotionEvent.ACTION_DOWN) {
                val actionDownAnim =
                    AnimatorInflater.loadAnimator(context, R.anim.connect_btn_press) as AnimatorSet
                actionDownAnim.setTarget(this@ConnectBtnView)
                actionDownAnim.start()
            } else if (event.action == MotionEvent.ACTION_UP) {
                val actionUpAnim =
                    AnimatorInflater.loadAnimator(context, R.anim.connect_btn_release) as AnimatorSet
                actionUpAnim.setTarget(this@ConnectBtnView)
                actionUpAnim.start()
            }
        }
        // Normal dispatch still runs so onTouchEvent and any click listener see the event.
        super.dispatchTouchEvent(event)
        return true
    }

    /**
     * Draws a 180° arc just outside the button, turns its shader with it, and speeds up the
     * rotation each frame.
     */
    private fun drawConnectingCircle(canvas: Canvas, baseRadius: Float) {
        val strokeWidth = baseRadius * 0.08f
        // Used as an inset, not a radius: the RectF below spans from it to width minus it. With
        // width 200 and baseRadius 80, strokeWidth is 6.4 and the inset is 100 - 80 - 3.2 - 0.8 =
        // 16, giving an arc of radius 84 whose inner edge sits 0.8 px outside the disc.
        val radius = width / 2F - baseRadius - strokeWidth / 2F - baseRadius * 0.01F
        connectingPaint.strokeWidth = strokeWidth

        // Rotation advances before the speed rises, so the first frame turns 1 degree, the next
        // 1.1, and 20 degrees per frame is reached after 190 frames.
        currentAngle += angleSpeed
        angleSpeed += 0.1F
        if (angleSpeed >= 20F) {
            angleSpeed = 20F
        }
        // Sweeps around the full circle from the end color at zero alpha to the fully opaque end
        // color.
        val sweepGradient =
            SweepGradient(
                width / 2f,
                height / 2f,
                Color.argb(
                    0,
                    Color.red(btnEndColor),
                    Color.green(btnEndColor),
                    Color.blue(btnEndColor)
                ), btnEndColor
            )

        val radialGradient = RadialGradient(
            width / 2f,
            height / 2f,
            baseRadius + strokeWidth,
            intArrayOf(
                0,
                btnEndColor,
                Color.argb(
                    0,
                    Color.red(btnEndColor),
                    Color.green(btnEndColor),
                    Color.blue(btnEndColor)
                )
            ),
            floatArrayOf(0F, baseRadius / (baseRadius + strokeWidth), 1F),
            Shader.TileMode.MIRROR
        )
        connectingPaint.shader = sweepGradient

        // Rotate the sweep shader around the view center so the arc appears to spin
        val matrix = Matrix()
        // A newly created shader has an identity local matrix, so translate, rotate and translate
        // back give a pure rotation about the view center.
        connectingPaint.shader.getLocalMatrix(matrix)
        matrix.postTranslate(
            -width / 2F, -height / 2F
        )
        matrix.postRotate(currentAngle)
        matrix.postTranslate(
            width / 2F, height / 2F
        )
        connectingPaint.shader.setLocalMatrix(matrix)
        // The arc starts at currentAngle and the shader is turned by the same angle, so the arc
        // always covers the first half of the sweep: transparent at its start, about half opacity
        // at its end.
        canvas.drawArc(RectF(radius, radius, width - radius, height - radius), currentAngle, 180F, false, connectingPaint)
    }

    /**
     * Paints the disc with a radial gradient whose center color steps one table entry per call,
     * then updates the bounce direction.
     */
    private fun drawGradientCircleButton(canvas: Canvas, baseRadius: Float) {
        btnCurrentStartColor = gradientColors[currentGradientColorIndex]
        // Reads before stepping and flips at the ends, so the index stays in 0..size-1: after
        // reading 178 it becomes 179 and turns to Shink; the next call reads 179 and goes back to
        // 178. A full round trip takes 358 calls, about six seconds at 60 frames per second.
        currentGradientColorIndex += when (gradientDirection) {
            Direction.Shink -> {
                -1
            }
            Direction.Swell -> {
                1
            }
        }
        if (currentGradientColorIndex >= gradientColors.size - 1) {
            gradientDirection = Direction.Shink
        } else if (currentGradientColorIndex <= 0) {
            gradientDirection = Direction.Swell
        }
        // A new shader is built every frame because the center color changes each time.
        curPaint.shader = RadialGradient(
            width / 2F,
            height / 2F,
            baseRadius,
            btnCurrentStartColor,
            btnEndColor,
            Shader.TileMode.MIRROR
        )
        canvas.drawCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            baseRadius,
            curPaint
        )
    }

    /**
     * Each call advances the animation of the current status by one step, so drawing more often
     * makes it run faster.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Sized from height alone: the disc radius is 40% of the height, e.g. 80 px for a 200 px
        // tall view, leaving the outer fifth of the half-height for rings.
        val baseRadius = height / 2F * 0.8F
        if (canvas != null) {
            if (status == Status.NotConnected) {
                drawGradientCircleButton(canvas, baseRadius)
                // The ring stroke is 4% of the base radius, and the ring restarts once its offset
                // plus that stroke reaches 20%. With baseRadius 80 that is 3.2 and 16, so arcStep
                // (0.3, 0.61, 0.93, ...) passes 12.8 on the 30th frame and snaps back to 0.
                val sectorWidth = baseRadius * 0.04F
                arcStep += deltaArcStep
                deltaArcStep += 0.01F
                arcAlpha -= 2
                if (arcStep + sectorWidth >= baseRadius * 0.2F) {
                    arcStep = 0F
                    deltaArcStep = 0.3F
                    arcAlpha = 150
                }
                if (arcAlpha <= 0) {
                    arcAlpha = 0
                }
                // Inset of the ring's bounds; for a square view the ring radius is baseRadius +
                // arcStep, so in the example it travels from 80 to about 93 px before restarting.
                val radius = width / 2F - baseRadius - arcStep
                arcPaint.strokeWidth = sectorWidth
                // Transparent at the center, opaque end color at 75% and transparent again from
                // 90% of width / 2. With width 200 the ring is opaque at 75 px and gone by 90 px,
                // so it dims as it grows outward.
                arcPaint.shader =
                    RadialGradient(
                        width / 2f,
                        height / 2f,
                        width / 2f,
                        intArrayOf(
                            0,
                            Color.rgb(
                                Color.red(btnEndColor),
                                Color.green(btnEndColor),
                                Color.blue(btnEndColor)
                            ),
                            0
                        ),
                        floatArrayOf(0f, 0.75f, 0.9f),
                        Shader.TileMode.MIRROR
                    )
                // Start 0 and sweep 360 draw a full circle; the Disabled and Error branches repeat
                // this ring with their own end color.
                canvas.drawArc(
                    RectF(
                        radius,
                        radius,
                        width - radius,
                        height - radius
                    ),
                    0F,
                    360F,
                    false,
                    arcPaint
                )
            } else if (status == Status.Disabled) {
                // Same stepping as drawGradientCircleButton but on the disabled table; it shares
                // currentGradientColorIndex, which stays in range because all tables have equal
                // length.
                btnCurrentStartColor = gradientDisabledColors[currentGradientColorIndex]
                currentGradientColorIndex += when (gradientDirection) {
                    Direction.Shink -> {
                        -1
                    }
                    Direction.Swell -> {
                        1
                    }
                }
                if (currentGradientColorIndex >= gradientDisabledColors.size - 1) {
                    gradientDirection = Direction.Shink
                } else if (currentGradientColorIndex <= 0) {
                    gradientDirection = Direction.Swell
                }
                curPaint.shader = RadialGradient(
                    width / 2F,
                    height / 2F,
                    baseRadius,
                    btnCurrentStartColor,
                    disabledEndColor,
                    Shader.TileMode.MIRROR
                )
                canvas.drawCircle(
                    (width / 2).toFloat(),
                    (height / 2).toFloat(),
                    baseRadius,
                    curPaint
                )
                // Pulse ring as in NotConnected; arcStep and its speed are shared, so switching
                // between these states keeps the ring's phase.
                val sectorWidth = baseRadius * 0.04F
                arcStep += deltaArcStep
                deltaArcStep += 0.01F
                arcAlpha -= 2
                if (arcStep + sectorWidth >= baseRadius * 0.2F) {
                    arcStep = 0F
                    deltaArcStep = 0.3F
                    arcAlpha = 150
                }
                if (arcAlpha <= 0) {
                    arcAlpha = 0
                }
                val radius = width / 2F - baseRadius - arcStep
                arcPaint.strokeWidth = sectorWidth
                arcPaint.shader =
                    RadialGradient(
                        width / 2f,
                        height / 2f,
                        width / 2f,
                        intArrayOf(
                            0,
                            Color.rgb(
                                Color.red(disabledEndColor),
                                Color.green(disabledEndColor),
                                Color.blue(disabledEndColor)
                            ),
                            0
                        ),
                        floatArrayOf(0f, 0.75f, 0.9f),
                        Shader.TileMode.MIRROR
                    )
                canvas.drawArc(
                    RectF(
                        radius,
                        radius,
                        width - radius,
                        height - radius
                    ),
                    0F,
                    360F,
                    false,
                    arcPaint
                )
            } else if (status == Status.Connected) {

                // Connected adds a breathing ring around the pulsing disc.
                drawGradientCircleButton(canvas, baseRadius)

                // The stroke starts at 10% of the base radius and moves by 0.3% per frame, turning
                // down at 20% and up once it drops to 0.05 px. With baseRadius 80 that is 8 px in
                // steps of 0.24 px: about 34 frames up to 16 px, then about 67 frames down.
                val baseStrokeWidth = baseRadius * 0.1F
                shineRadiusStep += when (shineDirection) {
                    Direction.Shink -> -baseRadius * 0.003F
                    Direction.Swell -> baseRadius * 0.003F
                }
                val curStrokeWidth = baseStrokeWidth + shineRadiusStep
                if (curStrokeWidth >= baseRadius * 0.2F) {
                    shineDirection = Direction.Shink
                } else if (curStrokeWidth <= 0.05F) {
                    shineDirection = Direction.Swell
                }
                shinePaint.strokeWidth = curStrokeWidth
                // The gradient radius matches the ring's outer edge: transparent at the center,
                // opaque end color at 80% of it, and nearly transparent (alpha 10) at the edge.
                shinePaint.shader =
                    RadialGradient(
                        width / 2f,
                        height / 2f,
                        baseRadius + curStrokeWidth,
                        intArrayOf(
                            Color.TRANSPARENT,
                            btnEndColor,
                            Color.argb(
                                10,
                                Color.red(
                                    btnEndColor
                                ),
                                Color.green(
                                    btnEndColor
                                ),
                                Color.blue(
                                    btnEndColor
                                )
                            )
                        ),
                        floatArrayOf(0F, 0.8F, 1F),
                        Shader.TileMode.MIRROR
                    )
                // Centering the stroke at baseRadius plus half its width puts its inner edge on
                // the disc's rim, so the ring grows outward only.
                canvas.drawCircle(
                    (width / 2).toFloat(),
                    (height / 2).toFloat(),
                    baseRadius + curStrokeWidth / 2F,
                    shinePaint
                )
            } else if (status == Status.Connecting) {
                // Connecting and Stopping share this drawing: the pulsing disc plus the spinning
                // arc.
                drawGradientCircleButton(canvas, baseRadius)
                drawConnectingCircle(canvas, baseRadius)
            } else if (status == Status.Stopping) {
                drawGradientCircleButton(canvas, baseRadius)
                drawConnectingCircle(canvas, baseRadius)
            } else if (status == Status.Error) {
                // Error uses its own table with the shared index and direction, then draws the
                // same pulse ring in the error end color.
                btnCurrentStartColor = gradientErrorColors[currentGradientColorIndex]
                currentGradientColorIndex += when (gradientDirection) {
                    Direction.Shink -> {
                        -1
                    }
                    Direction.Swell -> {
                        1
                    }
                }
                if (currentGradientColorIndex >= gradientErrorColors.size - 1) {
                    gradientDirection = Direction.Shink
                } else if (currentGradientColorIndex <= 0) {
                    gradientDirection = Direction.Swell
                }
                curPaint.shader = RadialGradient(
                    width / 2F,
                    height / 2F,
                    baseRadius,
                    btnCurrentStartColor,
                    errorEndColor,
                    Shader.TileMode.MIRROR
                )
                canvas.drawCircle(
                    (width / 2).toFloat(),
                    (height / 2).toFloat(),
                    baseRadius,
                    curPaint
                )
                val sectorWidth = baseRadius * 0.04F
                arcStep += deltaArcStep
                deltaArcStep += 0.01F
                arcAlpha -= 2
                if (arcStep + sectorWidth >= baseRadius * 0.2F) {
                    arcStep = 0F
                    deltaArcStep = 0.3F
                    arcAlpha = 150
                }
                if (arcAlpha <= 0) {
                    arcAlpha = 0
                }
                val radius = width / 2F - baseRadius - arcStep
                arcPaint.strokeWidth = sectorWidth
                arcPaint.shader =
                    RadialGradient(
                        width / 2f,
                        height / 2f,
                        width / 2f,
                        intArrayOf(
                            0,
                            Color.rgb(
                                Color.red(errorEndColor),
                                Color.green(errorEndColor),
                                Color.blue(errorEndColor)
                            ),
                            0
                        ),
                        floatArrayOf(0f, 0.75f, 0.9f),
                        Shader.TileMode.MIRROR
                    )
                canvas.drawArc(
                    RectF(
                        radius,
                        radius,
                        width - radius,
                        height - radius
                    ),
                    0F,
                    360F,
                    false,
                    arcPaint
                )
            }
        }
    }
}

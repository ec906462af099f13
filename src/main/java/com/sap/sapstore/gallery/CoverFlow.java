/*
 * Sets a static 3D transformation on every child of a Gallery. Each child's offset from the
 * centre, measured in child widths, gives both a Y rotation and a depth push, and both grow with
 * distance up to a cap. Enabling static transformations in every constructor is what makes the
 * Gallery call getChildStaticTransformation for each child at draw time.
 */
package com.sap.sapstore.gallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery drawn as a cover flow: the cover in the centre shows at full size, its neighbours are
 * turned towards it and pushed back, the more the further they are from the centre.
 */
public class CoverFlow extends Gallery {

	/** Angle, in degrees, of a cover one cover width or more away from the centre. */
	private static final int MAX_ROTATION_ANGLE = 60;

	/** How far back a cover at the maximum angle is pushed. */
	private static final float MAX_ZOOM = 120.0f;

	private final Camera camera = new Camera();

	public CoverFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = child.getWidth();
		int rotationAngle = 0;
		if (childWidth > 0) {
			// Example: a cover 200 wide whose centre lies 100 px left of the gallery centre gets
			// (100/200)*60 = 30 degrees and is pushed back 120*30/60 = 60. Beyond one cover width
			// the angle is clamped to plus or minus 60, and a zero width leaves the cover flat.
			rotationAngle = (int) ((float) (getCenterOfCoverflow() - childCenter) / childWidth * MAX_ROTATION_ANGLE);
			rotationAngle = Math.max(-MAX_ROTATION_ANGLE, Math.min(MAX_ROTATION_ANGLE, rotationAngle));
		}
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		Matrix matrix = t.getMatrix();
		// save and restore keep this child's translation and rotation out of the shared camera, so
		// the next child starts from a clean state.
		camera.save();
		camera.translate(0.0f, 0.0f, MAX_ZOOM * Math.abs(rotationAngle) / MAX_ROTATION_ANGLE);
		camera.rotateY(rotationAngle);
		camera.getMatrix(matrix);
		camera.restore();
		// Turn around the cover's own centre rather than its top left corner.
		matrix.preTranslate(-childWidth / 2.0f, -child.getHeight() / 2.0f);
		matrix.postTranslate(childWidth / 2.0f, child.getHeight() / 2.0f);
		return true;
	}
}

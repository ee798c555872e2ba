/*
 * Builds one colour matrix from four factors and sets it as the ImageView's colour filter, or
 * clears the filter when all four are 1. Saturation writes the base matrix, and then contrast,
 * warmth and brightness are post-concatenated onto it in that order. Both matrices and the float
 * array are reused on every call, so concurrent calls would overwrite each other's values.
 */
package ui.effects;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public final class ImageColorFilter {
  public final ColorMatrix colorMatrix;

  /**
   * Scratch 4x5 matrix in row-major order: the R, G, B and A rows, each with four gains and an
   * offset.
   */
  public final float[] matrixValues;

  public final ColorMatrix tempMatrix;

  /**
   * Each factor is neutral at 1, and any other value adds its step to the matrix.
   */
  public float brightness;

  public float contrast;

  public float saturation;

  public float warmth;

  public ImageColorFilter() {
    this.matrixValues = new float[20];
    this.colorMatrix = new ColorMatrix();
    this.tempMatrix = new ColorMatrix();
    this.brightness = 1.0F;
    this.saturation = 1.0F;
    this.contrast = 1.0F;
    this.warmth = 1.0F;
  }

  public final void apply(ImageView imageView) {
    ColorMatrix colorMatrix = this.colorMatrix;
    // reset restores the identity, so factors that are skipped below leave colours unchanged.
    colorMatrix.reset();
    boolean hasColorChanges = false;
    float[] matrixValues = this.matrixValues;
    if (this.saturation != 1.0F) {
      hasColorChanges = true;
      // Blends each channel toward a luminance made with weights 0.2999, 0.587 and 0.114. For
      // example, saturation 0.5 gives a red row of 0.64995, 0.2935 and 0.057, and saturation 0
      // turns every row into those weights, which gives grey.
      float desaturation = 1.0F - this.saturation;
      float redWeight = 0.2999F * desaturation;
      float greenWeight = 0.587F * desaturation;
      float blueWeight = desaturation * 0.114F;
      float saturation = this.saturation;
      matrixValues[0] = redWeight + saturation;
      matrixValues[1] = greenWeight;
      matrixValues[2] = blueWeight;
      matrixValues[3] = 0.0F;
      matrixValues[4] = 0.0F;
      matrixValues[5] = redWeight;
      matrixValues[6] = saturation + greenWeight;
      matrixValues[7] = blueWeight;
      matrixValues[8] = 0.0F;
      matrixValues[9] = 0.0F;
      matrixValues[10] = redWeight;
      matrixValues[11] = greenWeight;
      matrixValues[12] = saturation + blueWeight;
      matrixValues[13] = 0.0F;
      matrixValues[14] = 0.0F;
      matrixValues[15] = 0.0F;
      matrixValues[16] = 0.0F;
      matrixValues[17] = 0.0F;
      matrixValues[18] = 1.0F;
      matrixValues[19] = 0.0F;
      colorMatrix.set(matrixValues);
    }
    float contrast = this.contrast;
    ColorMatrix tempMatrix = this.tempMatrix;
    if (contrast != 1.0F) {
      hasColorChanges = true;
      // Multiplies R, G and B by the factor and keeps alpha at 1, so contrast 2 turns a channel
      // value of 100 into 200.
      tempMatrix.setScale(contrast, contrast, contrast, 1.0F);
      colorMatrix.postConcat(tempMatrix);
    }
    float warmth = this.warmth;
    if (warmth != 1.0F) {
      hasColorChanges = true;
      // Turns warmth into a temperature in hundreds of kelvin: warmth 1 gives 50 and warmth 2
      // gives 25. A warmth of zero or below is replaced by 0.01, which gives 5000 and avoids
      // dividing by zero.
      float kelvin = 5000.0F / ((warmth <= 0.0F) ? 0.01F : warmth) / 100.0F;
      float red;
      float green;
      float blue;
      // Above 66, red and green fall as powers of kelvin minus 60. At exactly 66 or below, red is
      // full and green follows a logarithm.
      if (kelvin > 66.0F) {
        red = (float) Math.pow((kelvin - 60.0F), -0.13320475816726685D) * 329.69873F;
        green = (float) Math.pow((kelvin - 60.0F), 0.07551484555006027D) * 288.12216F;
      } else {
        green = 99.4708F * (float) Math.log(kelvin) - 161.11957F;
        red = 255.0F;
      }
      // Blue is full from 66 upward, zero at 19 or below, and logarithmic in between.
      if (kelvin < 66.0F) {
        blue = (kelvin > 19.0F) ? (138.51773F * (float) Math.log((kelvin - 10.0F)) - 305.0448F) : 0.0F;
      } else {
        blue = 255.0F;
      }
      // The curves can leave 0..255 at extreme temperatures, so each channel is clamped.
      red = Math.min(255.0F, Math.max(red, 0.0F));
      green = Math.min(255.0F, Math.max(green, 0.0F));
      blue = Math.min(255.0F, Math.max(blue, 0.0F));
      // Channel gains are taken relative to the colour at the neutral warmth of 1.
      float referenceGreen = 99.4708F * (float) Math.log(50.0F) - 161.11957F;
      float referenceBlue = 138.51773F * (float) Math.log(40.0F) - 305.0448F;
      float referenceRed = Math.min(255.0F, Math.max(255.0F, 0.0F));
      referenceGreen = Math.min(255.0F, Math.max(referenceGreen, 0.0F));
      // At warmth 2 (kelvin 25), green is about 159 against a reference of about 228, and blue is
      // about 70 against about 206. That gives gains near 0.70 and 0.34, while red keeps a gain of
      // 1.
      float blueScale = blue / Math.min(255.0F, Math.max(referenceBlue, 0.0F));
      matrixValues[0] = red / referenceRed;
      matrixValues[1] = 0.0F;
      matrixValues[2] = 0.0F;
      matrixValues[3] = 0.0F;
      matrixValues[4] = 0.0F;
      matrixValues[5] = 0.0F;
      matrixValues[6] = green / referenceGreen;
      matrixValues[7] = 0.0F;
      matrixValues[8] = 0.0F;
      matrixValues[9] = 0.0F;
      matrixValues[10] = 0.0F;
      matrixValues[11] = 0.0F;
      matrixValues[12] = blueScale;
      matrixValues[13] = 0.0F;
      matrixValues[14] = 0.0F;
      matrixValues[15] = 0.0F;
      matrixValues[16] = 0.0F;
      matrixValues[17] = 0.0F;
      matrixValues[18] = 1.0F;
      matrixValues[19] = 0.0F;
      tempMatrix.set(matrixValues);
      colorMatrix.postConcat(tempMatrix);
    }
    float brightness = this.brightness;
    // Scales R, G and B equally and leaves offsets and alpha untouched, so 0.5 halves each
    // channel.
    if (brightness != 1.0F) {
      hasColorChanges = true;
      matrixValues[0] = brightness;
      matrixValues[1] = 0.0F;
      matrixValues[2] = 0.0F;
      matrixValues[3] = 0.0F;
      matrixValues[4] = 0.0F;
      matrixValues[5] = 0.0F;
      matrixValues[6] = brightness;
      matrixValues[7] = 0.0F;
      matrixValues[8] = 0.0F;
      matrixValues[9] = 0.0F;
      matrixValues[10] = 0.0F;
      matrixValues[11] = 0.0F;
      matrixValues[12] = brightness;
      matrixValues[13] = 0.0F;
      matrixValues[14] = 0.0F;
      matrixValues[15] = 0.0F;
      matrixValues[16] = 0.0F;
      matrixValues[17] = 0.0F;
      matrixValues[18] = 1.0F;
      matrixValues[19] = 0.0F;
      tempMatrix.set(matrixValues);
      colorMatrix.postConcat(tempMatrix);
    }
    // When every factor is 1, the identity matrix is never applied, and the filter is removed
    // instead.
    if (hasColorChanges) {
      imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    } else {
      imageView.clearColorFilter();
    }
  }
}

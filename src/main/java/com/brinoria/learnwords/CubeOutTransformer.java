/*
 * Turns pages as faces of a cube, rotating each one about the edge it shares with the centred
 * page.
 */
package com.brinoria.learnwords;

import android.view.View;

import com.eftimoff.viewpagertransformers.BaseTransformer;

public class CubeOutTransformer extends BaseTransformer {
	
	   @Override
	    protected void onTransform(View page, float position) {
	        // Pages to the left pivot on their right edge.
	        page.setPivotX(position < 0 ? page.getWidth() : 0);
	        page.setPivotY(page.getHeight() * 0.5f);
	        page.setRotationY(90f * position);
} 
	   
	    @Override
	    public boolean isPagingEnabled() {
	        return true;
	    }

}

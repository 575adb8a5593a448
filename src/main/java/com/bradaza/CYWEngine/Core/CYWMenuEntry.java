package com.bradaza.CYWEngine.Core;

public class CYWMenuEntry {
	public CYWBasicObject bo_buttonNormal;
	public CYWBasicObject bo_buttonPressed;
	public int _callIdentifier;
	public CYWGameScreen _hostScreen;
	
	
	public void unloadContent(){
		
	}
	
	/**
	 * Both states share one texture. (x1, y1) and (x2, y2) pick each state's region, and both
	 * regions are aWidth by aHeight.
	 */
	public void InitializeButton(CYWGameScreen aHost,int iCallIdentifier,CYWTexture2D aTexture,
				int x1,int  y1,
				int x2,int  y2,
				int  aWidth,int aHeight){
		
		bo_buttonNormal = new CYWBasicObject();
		bo_buttonPressed  = new CYWBasicObject();
	   
	    bo_buttonNormal.Initialize(10.0f,10.0f,false,0,1,0.50f,1);
	    bo_buttonPressed.Initialize(10.0f,10.0f,false,0,1,0.50f,1);
	    
	   
	    bo_buttonNormal.SetTexture(aTexture);
	    bo_buttonPressed.SetTexture(aTexture);

		bo_buttonNormal.SetRect(x1,y1,aWidth,aHeight);
		bo_buttonPressed.SetRect(x2,y2,aWidth,aHeight);
		// The pressed image shows only once the host makes it visible.
		bo_buttonPressed.SetVisible(false);
		
		_hostScreen = aHost;
		_callIdentifier = iCallIdentifier;
	}
	
	public void handleMousePress(int tx,int ty){
		
	}
	
	public void setPosition(int tx,int ty){
		bo_buttonNormal.SetPosition(tx, ty);
	    bo_buttonPressed.SetPosition(tx, ty);
	}
	
	/**
	 * Both states are drawn on every call, the pressed image over the normal one while it is
	 * visible.
	 */
	public void draw(){
		bo_buttonNormal.Draw();
		bo_buttonPressed.Draw();
	}

}

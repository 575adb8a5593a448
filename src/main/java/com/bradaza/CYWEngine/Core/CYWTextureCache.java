/*
 * Keeps one shared table of textures keyed by asset name, with a reference count for each.
 * LoadTexture creates an entry on first request and raises the count on later ones. UnloadTexture
 * only lowers the count. GL textures are actually released only by CleanUpTextures, for entries
 * whose count has reached zero, or by ForceRemoveAllTextures, for every entry.
 */
package com.bradaza.CYWEngine.Core;

import java.util.Hashtable;
import java.util.Set;

public class CYWTextureCache {
	
	private Hashtable<String,CYWTextureStorage> _textureDictionary;
	
	private static CYWTextureCache _sharedTextureCache=null;
	
	{
		_textureDictionary=new Hashtable<String,CYWTextureStorage>();
	}
	
   public static CYWTextureCache getInstance()
   {
	   // The single instance is created on the first call.
	   if(_sharedTextureCache==null)
	   {
		   _sharedTextureCache=new CYWTextureCache();
		  
	   }
	   return _sharedTextureCache;
   }
   
   public CYWTexture2D LoadTexture(String textureName)
   {
	   CYWTexture2D texture;
	   
	   // A name already cached returns the same CYWTexture2D object. A name whose asset failed to
	   // load is still cached, holding the blank 1x1 texture.
	   if(_textureDictionary.get(textureName)!=null)
	   {
		   _textureDictionary.get(textureName).referenceCount++;
		   texture=_textureDictionary.get(textureName).texture;
	   }
	   else
	   {
		   CYWTextureStorage newTextureStorage=new CYWTextureStorage();
		   newTextureStorage.referenceCount=1;
		   
		   newTextureStorage.texture=new CYWTexture2D().LoadTexture(textureName);
		   
		   _textureDictionary.put(textureName, newTextureStorage);
		   texture=newTextureStorage.texture;
	   }
	   return texture;
   }
   
   public CYWTexture2D GetTextureWithName(String textureName)
   {
	   return _textureDictionary.get(textureName)!=null?_textureDictionary.get(textureName).texture:null;
   }
   
   public void UnloadTexture(String textureName)
   {
	   if(_textureDictionary.get(textureName)!=null)
	   {
		   // The count stops at zero, so extra unloads cannot drive it negative; the entry stays
		   // in the table until CleanUpTextures runs.
		   if(_textureDictionary.get(textureName).referenceCount>0)
		   {
			   _textureDictionary.get(textureName).referenceCount--;
		   }
	   }
   }
   
   public void CleanUpTextures()
   {
	   Set<String> texNames=_textureDictionary.keySet();
	   // Iterates over an array copy of the keys, so removing entries inside the loop does not
	   // disturb the iteration.
	   Object[] texNamesClone = texNames.toArray(); 
	  
	   for(int i=0;i<texNamesClone.length;i++)
	   {
		   if(_textureDictionary.get(texNamesClone[i]).referenceCount==0)
		   {
			   
			   _textureDictionary.get(texNamesClone[i]).texture.UnloadTexture();
			   _textureDictionary.remove(texNamesClone[i]);
		   }
		   
	   }
   }
   
   public void ForceRemoveAllTextures()
   {

	   Set<String> texNames=_textureDictionary.keySet();
	   Object[] texNamesClone = texNames.toArray();
	  
	   for(int i=0;i<texNamesClone.length;i++)
	   {
		   // Releases every texture whatever its reference count, so callers still holding one get
		   // a texture with no GL id.
		   _textureDictionary.get(texNamesClone[i]).texture.UnloadTexture();
		   _textureDictionary.remove(texNamesClone[i]);
	   }
	   _textureDictionary.clear();
   }
	
}

/*
 * Picks an EGL surface configuration for a GLSurfaceView. It asks EGL for every config with at
 * least 4 bits per color channel, keeps those with at least minDepth depth bits, and scores them
 * so that less surplus depth, less stencil and conformant configs win. An exact RGBA 8888 match is
 * preferred; otherwise the best-scoring RGB 565 config without alpha is used. The attribute list
 * of the chosen config is then written to the session log.
 */
package com.quavezo.robotic;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import pka.android.service.session.SessionLogger;

/**
 * {@link GLSurfaceView.EGLConfigChooser ChooseConfig} to choose config with at
 * least specified depth.
 */
public final class EglConfigChooser
   implements GLSurfaceView.EGLConfigChooser
{
   /**
    * Runs parallel to ATTRIBUTE_NAMES: getAttributes reads both arrays with the same index, so an
    * entry must be added, removed or moved in both arrays together. Each array has 35 entries.
    */
   private static final int[] ATTRIBUTE_IDS =
   {
         EGL10.EGL_BUFFER_SIZE                 ,
         EGL10.EGL_ALPHA_SIZE                  ,
         EGL10.EGL_BLUE_SIZE                   ,
         EGL10.EGL_GREEN_SIZE                  ,
         EGL10.EGL_RED_SIZE                    ,
         EGL10.EGL_DEPTH_SIZE                  ,
         EGL10.EGL_STENCIL_SIZE                ,
         EGL10.EGL_CONFIG_CAVEAT               ,
         EGL10.EGL_CONFIG_ID                   ,
         EGL10.EGL_LEVEL                       ,
         EGL10.EGL_MAX_PBUFFER_HEIGHT          ,
         EGL10.EGL_MAX_PBUFFER_PIXELS          ,
         EGL10.EGL_MAX_PBUFFER_WIDTH           ,
         EGL10.EGL_NATIVE_RENDERABLE           ,
         EGL10.EGL_NATIVE_VISUAL_ID            ,
         EGL10.EGL_NATIVE_VISUAL_TYPE          ,
         0x3030 /* PRESERVED_RESOURCES */      ,
         EGL10.EGL_SAMPLES                     ,
         EGL10.EGL_SAMPLE_BUFFERS              ,
         EGL10.EGL_SURFACE_TYPE                ,
         EGL10.EGL_TRANSPARENT_TYPE            ,
         EGL10.EGL_TRANSPARENT_RED_VALUE       ,
         EGL10.EGL_TRANSPARENT_GREEN_VALUE     ,
         EGL10.EGL_TRANSPARENT_BLUE_VALUE      ,
         0x3039 /* BIND_TO_TEXTURE_RGB */      ,
         0x303A /* BIND_TO_TEXTURE_RGBA */     ,
         0x303B /* MIN_SWAP_INTERVAL */        ,
         0x303C /* MAX_SWAP_INTERVAL */        ,
         EGL10.EGL_LUMINANCE_SIZE              ,
         EGL10.EGL_ALPHA_MASK_SIZE             ,
         EGL10.EGL_COLOR_BUFFER_TYPE           ,
         EGL10.EGL_RENDERABLE_TYPE             ,
         0x3042 /* CONFORMANT */               ,
         0x30E0 /* COVERAGE_BUFFERS_NV */      ,
         0x30E1 /* COVERAGE_SAMPLES_NV */
   };

   private static final String[] ATTRIBUTE_NAMES =
   {
         "BUFFER_SIZE"            ,
         "ALPHA_SIZE"             ,
         "BLUE_SIZE"              ,
         "GREEN_SIZE"             ,
         "RED_SIZE"               ,
         "DEPTH_SIZE"             ,
         "STENCIL_SIZE"           ,
         "CONFIG_CAVEAT"          ,
         "CONFIG_ID"              ,
         "LEVEL"                  ,
         "MAX_PBUFFER_HEIGHT"     ,
         "MAX_PBUFFER_PIXELS"     ,
         "MAX_PBUFFER_WIDTH"      ,
         "NATIVE_RENDERABLE"      ,
         "NATIVE_VISUAL_ID"       ,
         "NATIVE_VISUAL_TYPE"     ,
         "PRESERVED_RESOURCES"    ,
         "SAMPLES"                ,
         "SAMPLE_BUFFERS"         ,
         "SURFACE_TYPE"           ,
         "TRANSPARENT_TYPE"       ,
         "TRANSPARENT_RED_VALUE"  ,
         "TRANSPARENT_GREEN_VALUE",
         "TRANSPARENT_BLUE_VALUE" ,
         "BIND_TO_TEXTURE_RGB"    ,
         "BIND_TO_TEXTURE_RGBA"   ,
         "MIN_SWAP_INTERVAL"      ,
         "MAX_SWAP_INTERVAL"      ,
         "LUMINANCE_SIZE"         ,
         "ALPHA_MASK_SIZE"        ,
         "COLOR_BUFFER_TYPE"      ,
         "RENDERABLE_TYPE"        ,
         "CONFORMANT"             ,
         "COVERAGE_BUFFERS_NV"    ,
         "COVERAGE_SAMPLES_NV"
   };

   /**
    * Out-parameter shared by every getConfigAttrib call, which reads it right after the query, so
    * calls on one instance must not overlap.
    */
   private int[]  scratchValue = new int[1];

   /**
    * Target channel sizes for the exact-match branch of chooseConfig; a config becomes bestConfig
    * only when all four values match.
    */
   private int  redSize              = 8;
   private int  greenSize            = 8;
   private int  blueSize             = 8;
   private int  alphaSize            = 8;
   private int  minDepth             = 16;
   /**
    * Minimum request passed to eglChooseConfig: at least 4 bits each for red, green and blue,
    * ended by EGL_NONE. Depth, stencil and alpha are checked afterwards in code.
    */
   private int[] configAttribs =
   {
         EGL10.EGL_RED_SIZE, 4,
         EGL10.EGL_GREEN_SIZE, 4,
         EGL10.EGL_BLUE_SIZE, 4,
         EGL10.EGL_NONE
   };

   @Override
   public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
   {
      // Get the number of matching EGL configurations
      int[] numConfig = new int[1];
      // With a null config array, eglChooseConfig only reports how many configs match, so this
      // first call sizes the array for the second call.
      egl.eglChooseConfig(display, configAttribs, null, 0, numConfig);
      int numConfigs = numConfig[0];

      // When no config matches, the error is logged and null is returned before any attributes are
      // logged.
      if (numConfigs <= 0)
      {
         AppUtil.logError("No configs founds");
         return null;
      }

      EGLConfig[] configs = new EGLConfig[numConfigs];
      // Get all matching EGL configurations
      egl.eglChooseConfig(display, configAttribs, configs, numConfigs, numConfig);
      EGLConfig bestConfig      = null;
      // Scores are never positive, because depth surplus and stencil only subtract, so starting at
      // Integer.MIN_VALUE lets the first qualifying config win each category.
      int       bestDelta       = Integer.MIN_VALUE;
      int       bestPerfectFit  = Integer.MIN_VALUE;
      EGLConfig perfectFitConfig = null;

      for (EGLConfig config : configs)
      {
         int configDepth   = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE); 
         int configStencil = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);

         // We need a config with at least the min depth for the tiles
         if (configDepth >= minDepth && configStencil >= 0)
         {
            // Available sizes
            int configRed   = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
            int configGreen = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
            int configBlue  = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
            int configAlpha = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
            int caveat      = getConfigAttrib(egl, display, config, EGL10.EGL_CONFIG_CAVEAT);

            // Prefer little extra depth, little stencil and conformant configs
            int delta = -(configDepth - minDepth);
            delta    -= configStencil * 100;
            if (caveat == 0x3051) // non-conformant config
            {
               delta -= 10000;
            }
            // The RGB 565 fallback is tracked in the same pass, separately from the 8888 check, so
            // it is ready if no exact match turns up.
            if (delta > bestPerfectFit &&
                configRed == 5 && configGreen == 6 && configBlue == 5 && configAlpha == 0)
            {
               bestPerfectFit   = delta;
               perfectFitConfig = config;
            }

            // The strict greater-than keeps the earlier config when two score the same, so EGL's
            // own ordering breaks ties.
            if (configRed  == redSize   &&
                configGreen == greenSize &&
                configBlue  == blueSize  &&
                configAlpha == alphaSize &&
                delta > bestDelta)
            {
               // Exact match
               bestDelta = delta;
               bestConfig = config;
            }

         }
      }

      // The exact 8888 match wins; the 565 candidate is used only when no exact match qualified,
      // and it can itself be null.
      if (bestConfig == null) {
         bestConfig = perfectFitConfig;
      }

      logConfig(egl, display, bestConfig);
      return bestConfig;
   }  // chooseConfig

   /**
    * Returns 0 when EGL cannot report the attribute, so a failed depth query fails the minDepth
    * test and a failed caveat query counts as conformant.
    */
   private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute)
   {
      boolean success = egl.eglGetConfigAttrib(display, config, attribute, scratchValue);
      return success ? scratchValue[0] : 0;
   }

   private void logConfig(EGL10 egl, EGLDisplay display, EGLConfig config)
   {
      SessionLogger.INSTANCE.logEvent("EGL", getAttributes(egl, display, config));
   }

   /**
    * Builds one string of "  NAME: value" pairs in ATTRIBUTE_IDS order; an attribute EGL rejects
    * appears as "  FAIL(NAME)", so every attribute keeps its place. It uses its own local buffer,
    * not scratchValue.
    */
   private String getAttributes(EGL10 egl, EGLDisplay display, EGLConfig config)
   {
      StringBuilder builder = new StringBuilder();
      int[]         value   = new int[1];

      for (int i = 0; i < ATTRIBUTE_IDS.length; i++)
      {
         int    attrId   = ATTRIBUTE_IDS[i];
         String attrName = ATTRIBUTE_NAMES[i];

         if (egl.eglGetConfigAttrib(display, config, attrId, value))
         {
            String line = String.format("  %s: %d", attrName, value[0]);
            builder.append(line);
         } 
         else 
         {
            builder.append("  FAIL(" + attrName + ")");
         }
      }

      return builder.toString();
   }
}  // final class EglConfigChooser

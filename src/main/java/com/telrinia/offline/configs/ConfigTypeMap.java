/*
 * Holds static lookup tables from document-type strings to classes, filled by static blocks that
 * run in source order when the class is first loaded. workerConfigMap and ocrConfigMap pair each
 * type with its worker and OCR config classes, while hologramConfigMap, physicalConfigMap and
 * mediatorConfigMap hold other key sets. The maps are public, raw-typed and mutable, so any caller
 * can read or change the shared entries, and a lookup of an absent key returns null.
 */
package com.telrinia.offline.configs;

import com.telrinia.offline.configs.hologram.generic.HologramConfig_generic;
import com.telrinia.offline.configs.ocr.ape.OcrConfig_smartOcr;
import com.telrinia.offline.configs.ocr.are.OcrConfig_areRes;
import com.telrinia.offline.configs.ocr.autodetection.OcrConfig_AutoDet;
import com.telrinia.offline.configs.ocr.def.OcrConfig_defMrz;
import com.telrinia.offline.configs.ocr.hologram.OcrConfig_Hologram;
import com.telrinia.offline.configs.ocr.mys.OcrConfig_mysMykad;
import com.telrinia.offline.configs.ocr.qat.OcrConfig_qatRes;
import com.telrinia.offline.configs.ocr.uae.OcrConfig_areVisa;
import com.telrinia.offline.configs.ocr.usa.OcrConfig_usaDL;
import com.telrinia.offline.workers.ape.Worker_SmarOcr;
import com.telrinia.offline.workers.are.res.Worker_AreRes;
import com.telrinia.offline.workers.are.visa.Worker_AreVisa;
import com.telrinia.offline.workers.auto.Worker_AutoDet;
import com.telrinia.offline.workers.def.mrz.Worker_defMrz;
import com.telrinia.offline.workers.hologram.Worker_Hologram;
import com.telrinia.offline.workers.mys.mykad.Worker_MysMykad;
import com.telrinia.offline.workers.qat.res.Worker_QatRes;
import com.telrinia.offline.workers.usa.dl.Worker_usaDL;

import java.util.HashMap;
import java.util.Map;

public class ConfigTypeMap {
   /**
    * Initialized at its declaration, so it exists before the first static block fills it; the
    * other maps are created inside their blocks.
    */
   public static Map<String, Class> workerConfigMap = new HashMap<>();
   public static Map<String, Class> ocrConfigMap;
   public static Map<String,Class> hologramConfigMap;
   public static Map<String,Class> physicalConfigMap;
   public static Map<String,Class> mediatorConfigMap; // contains OcrConfig_* of mediator

   // populate worker config map per document type
    static{
       // USA_DL and CAN_DL share one worker class, as do their entries in each of the other
       // maps.
       workerConfigMap.put("USA_DL",Worker_usaDL.class);
       workerConfigMap.put("CAN_DL",Worker_usaDL.class);
       // Each key here also appears in ocrConfigMap, so a document type can be resolved to both a
       // worker class and an OCR config class.
       workerConfigMap.put("DEF_MRZ", Worker_defMrz.class);
       workerConfigMap.put("QAT_RES", Worker_QatRes.class);
       workerConfigMap.put("ARE_VISA", Worker_AreVisa.class);
       workerConfigMap.put("MYS_MYKAD", Worker_MysMykad.class);
       workerConfigMap.put("ARE_RES", Worker_AreRes.class);
       workerConfigMap.put("SMART_OCR",Worker_SmarOcr.class);
       workerConfigMap.put("AUTO_DET",Worker_AutoDet.class);
       workerConfigMap.put("HOLO_DET", Worker_Hologram.class);

    }

    static{
        // Holds the same ten keys as workerConfigMap, and CAN_DL reuses OcrConfig_usaDL.
        ocrConfigMap = new HashMap<>();
        ocrConfigMap.put("USA_DL", OcrConfig_usaDL.class);
        ocrConfigMap.put("CAN_DL", OcrConfig_usaDL.class);
        ocrConfigMap.put("DEF_MRZ", OcrConfig_defMrz.class);
        ocrConfigMap.put("QAT_RES", OcrConfig_qatRes.class);
        ocrConfigMap.put("ARE_VISA", OcrConfig_areVisa.class);
        ocrConfigMap.put("MYS_MYKAD", OcrConfig_mysMykad.class);
        ocrConfigMap.put("ARE_RES", OcrConfig_areRes.class);
        ocrConfigMap.put("SMART_OCR", OcrConfig_smartOcr.class);
        ocrConfigMap.put("AUTO_DET",OcrConfig_AutoDet.class);
        ocrConfigMap.put("HOLO_DET",OcrConfig_Hologram.class);
    }

   static {
       // Values are not of one kind: USA_DL and CAN_DL map to Worker_usaDL, genericPassport and
       // MEX_VOT map to HologramConfig_generic, and the rest map to OcrConfig classes, so readers
       // must not assume a single type.
       hologramConfigMap = new HashMap<>();
       hologramConfigMap.put("genericPassport",HologramConfig_generic.class);
       hologramConfigMap.put("MEX_VOT",HologramConfig_generic.class);
       hologramConfigMap.put("USA_DL", Worker_usaDL.class);
       hologramConfigMap.put("CAN_DL",Worker_usaDL.class);
       hologramConfigMap.put("DEF_MRZ", OcrConfig_defMrz.class);
       hologramConfigMap.put("QAT_RES", OcrConfig_qatRes.class);
       hologramConfigMap.put("ARE_VISA", OcrConfig_areVisa.class);
       hologramConfigMap.put("MYS_MYKAD", OcrConfig_mysMykad.class);
       hologramConfigMap.put("ARE_RES", OcrConfig_areRes.class);
       hologramConfigMap.put("SMART_OCR",OcrConfig_smartOcr.class);
       hologramConfigMap.put("AUTO_DET",OcrConfig_AutoDet.class);
       hologramConfigMap.put("HOLO_DET", OcrConfig_Hologram.class);


       // Holds the same ten keys as ocrConfigMap, but USA_DL and CAN_DL map to Worker_usaDL
       // instead of OcrConfig_usaDL.
       physicalConfigMap = new HashMap<>();
       physicalConfigMap.put("CAN_DL",Worker_usaDL.class);
       physicalConfigMap.put("USA_DL", Worker_usaDL.class);
       physicalConfigMap.put("DEF_MRZ", OcrConfig_defMrz.class);
       physicalConfigMap.put("QAT_RES", OcrConfig_qatRes.class);
       physicalConfigMap.put("ARE_VISA", OcrConfig_areVisa.class);
       physicalConfigMap.put("MYS_MYKAD", OcrConfig_mysMykad.class);
       physicalConfigMap.put("ARE_RES", OcrConfig_areRes.class);
       physicalConfigMap.put("SMART_OCR",OcrConfig_smartOcr.class);
       physicalConfigMap.put("AUTO_DET",OcrConfig_AutoDet.class);
       physicalConfigMap.put("HOLO_DET", OcrConfig_Hologram.class);


       // Puts USA_DL again with the class it already holds, so the map's content stays the same.
       hologramConfigMap.put("USA_DL", Worker_usaDL.class);
   }

   static {
      // Has no USA_DL or CAN_DL entry, so lookups for those types return null here;
      // genericPassport and MEX_VOT map to OcrConfig_defMrz, not to the HologramConfig_generic
      // they get in hologramConfigMap.
      mediatorConfigMap = new HashMap<>();
      mediatorConfigMap.put("genericPassport", OcrConfig_defMrz.class);
      mediatorConfigMap.put("MEX_VOT", OcrConfig_defMrz.class);
       //populating data from ocr config
       mediatorConfigMap.put("DEF_MRZ", OcrConfig_defMrz.class);
       mediatorConfigMap.put("QAT_RES", OcrConfig_qatRes.class);
       mediatorConfigMap.put("ARE_VISA", OcrConfig_areVisa.class);
       mediatorConfigMap.put("MYS_MYKAD", OcrConfig_mysMykad.class);
       mediatorConfigMap.put("ARE_RES", OcrConfig_areRes.class);
       mediatorConfigMap.put("SMART_OCR",OcrConfig_smartOcr.class);
       mediatorConfigMap.put("AUTO_DET",OcrConfig_AutoDet.class);
       mediatorConfigMap.put("HOLO_DET", OcrConfig_Hologram.class);

   }
}

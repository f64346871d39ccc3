/*
 * Relative directory paths under one root, each built by string concatenation. Every path ends in
 * "/" except rootDir itself, which has no trailing separator. tempPath starts empty and is the
 * only field that is not final.
 */
package com.brarelio.ai.xjenglish.app;

import java.io.File;

public class PathConfig {

    /**
     * The leading separator comes from File.separator, while every subpath appends a literal "/";
     * on Android both are "/", so logDir is "/com.brarelio.ai.xjenglish/log/".
     */
    public static final String rootDir = File.separator + "com.brarelio.ai.xjenglish";

    /** The root as a directory fragment (ends with "/"), for callers that append a file name. */
    public static final String APP_DIR = rootDir + "/";


    public static String tempPath = "";

    public static final String backupDir = rootDir + "/backup/";
    public static final String logDir = rootDir + "/log/";
    public static final String cacheDir = rootDir + "/cache/";
    public static final String downloadDir = rootDir + "/download/";
    public static final String evaluationDir = rootDir + "/evluation/";
    public static final String evaluationDataDir = rootDir + "/evluation/data/";
    public static final String evaluationMicAudioDir = rootDir + "/evluation/micAudio/";
    public static final String evaluationHotDir = rootDir + "/evluation/hot/";
    public static final String evaluationSharePicDir= rootDir + "/evluation/share_pic/";
    public static final String courseDir=rootDir+"/course/";
    /**
     * courseDir already ends in "/", so for example courseDataDir is
     * "/com.brarelio.ai.xjenglish/course/data/".
     */
    public static final String courseDataDir= courseDir+"data/";
    public static final String courseMicAudioDir= courseDir+"micAudio/";

    public static final String listenAudioDir = rootDir + "/listen/Audio/";

    public static final String evaluationCompressPicDir= rootDir + "/evluation/compress_pic/";
    public static final String spokenDir = rootDir + "/spoken/";
    /**
     * Joins onto spokenDir's trailing "/", giving "/com.brarelio.ai.xjenglish/spoken/data/".
     */
    public static final String spokenDataDir = spokenDir + "data/";
    public static final String spokenMicAudioDir = spokenDir + "micAudio/";



}

/*
 * Mutable holder for the current video path, an effect-free video path, a music path with its
 * length, and an original link; reset clears every field back to null or zero.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.adapter.model;

public class VideoContainInfor
{
    public String linkCurrentVideo;
    public String linkVideoNoEffect;
    public String linkMusic;
    public long longMusic = 0;
    public String linkOgrinal;


    public void reset()
    {
        linkOgrinal = null;
        linkCurrentVideo = null;
        linkVideoNoEffect = null;
        linkMusic = null;
        longMusic = 0;
    }
}

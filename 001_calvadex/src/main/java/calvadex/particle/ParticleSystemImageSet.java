package calvadex.particle;

import calvadex.utils.ImageRef;

import java.util.ArrayList;

//used to hold sets of images for a set
//for instance, several different waters
public class ParticleSystemImageSet 
{
    public ArrayList<ImageRef> imageList = new ArrayList<ImageRef>();
    
    /**
     * Registers under the name at construction, replacing any earlier set with that name. Images
     * added afterwards are still seen through the map.
     */
    public ParticleSystemImageSet(String particleSystemImageSetName)
    {
        //Map id to this 
        ParticleSystemManager.getInstance().addParticleSystemImageSet(particleSystemImageSetName, this);
    }
    
    public void addImage(ImageRef ref)
    {
        imageList.add(ref);
    }
}

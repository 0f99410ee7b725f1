/* Stand-in for the FishBun album library, which no registry here serves: a plain grid of the device's images. */
package com.sangcomz.fishbun.adapter.image.impl;

/** The album's thumbnail loader; this stand-in's album loads its thumbnails with Glide itself. */
public class GlideAdapter {
}

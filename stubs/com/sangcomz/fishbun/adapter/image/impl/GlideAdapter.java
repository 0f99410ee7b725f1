/* Stand-in for the FishBun album library, which no registry here serves: its album hands on to the system picker. */
package com.sangcomz.fishbun.adapter.image.impl;

/** The album's thumbnail loader; the system picker that this stand-in's album opens draws its own. */
public class GlideAdapter {
}

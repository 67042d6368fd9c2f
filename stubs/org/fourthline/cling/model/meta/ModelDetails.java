/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.meta;

public class ModelDetails extends org.jupnp.model.meta.ModelDetails {
    public ModelDetails(String modelName, String modelDescription, String modelNumber, String modelURI) {
        super(modelName, modelDescription, modelNumber, modelURI);
    }
}

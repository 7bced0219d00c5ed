// Stand-in for the AWS Android SDK's S3 client: the endpoint comes from the aws.s3.endpoint setting.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;

public class AmazonS3Client {
    /** System property naming the S3 endpoint; the code sets none, so it defaults to this machine. */
    public static final String ENDPOINT_PROPERTY = "aws.s3.endpoint";

    public final BasicSessionCredentials credentials;
    public final Region region;
    public final ClientConfiguration configuration;
    public final String endpoint;

    public AmazonS3Client(BasicSessionCredentials credentials, Region region, ClientConfiguration configuration) {
        this.credentials = credentials;
        this.region = region;
        this.configuration = configuration;
        String value = System.getProperty(ENDPOINT_PROPERTY, "http://127.0.0.1:8090");
        this.endpoint = value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
    }
}

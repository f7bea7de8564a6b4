package com.welsafen.softwaresolutions.ridgidconnect.rest.upload;

import com.welsafen.softwaresolutions.ridgidconnect.rest.ConvertTime;
import com.welsafen.softwaresolutions.ridgidconnect.rest.IWebCaller;
import com.welsafen.softwaresolutions.ridgidconnect.rest.OnConnectCredentialChangedListener;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallHeader;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallResponse;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebSecurityException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebService;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.AccountSecurityService;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.ConnectCredential;
import com.welsafen.softwaresolutions.ridgidconnect.rest.util.PipedInputStream;
import com.welsafen.softwaresolutions.ridgidconnect.rest.util.PipedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class used to upload media files to the server through a web service.
 */
public class UploadMediaService extends WebService implements IUploadMediaService {

	/**
	 * Separates every part of the multipart body. The same constant goes into the content-type
	 * header and both boundary messages. Its text must not appear in any field value or in the
	 * file bytes.
	 */
	private static final String BOUNDARY = "----------V2ymHFg03ehbqgZCaKO6jy";
	/**
	 * Read chunk size for streaming, 32 * 1024 = 32768 bytes.
	 */
	private static final int BUFFER_SIZE = 1024 * 32;

	public final static String HOST_PATH_TEST = "http://testserver.example/Pages";
	public final static String HOST_PATH_LOCAL = "http://localhost/Pages";
	public final static String HOST_PATH_PROD = "https://www.media-portal.example/Pages";
	public final static String SERVICE_NAME = "MobileUpload.aspx";

	private static final String UPLOAD_FIELD = "upload_field";

	/**
	 * Accumulates across uploads until resetBytesTransferred is called. The streaming path adds
	 * per chunk as it is written; the in-memory path adds only after a 200 response.
	 */
	private volatile long _bytesTransferred;

	/**
	 * Constructor
	 * @param webCaller - Implementation of IWebCaller to be used for sending and receiving web service requests
	 * @param appName - Application name to be used for this request
	 * @param hostPath - Url with protocol (http/https) and path to host of the web service to be used
	 * @param serviceName - Name of the service being called
	 * @param onConnectCredentialChangedListener - Listener that can be used to watch for credential changes
	 */
	public UploadMediaService(IWebCaller webCaller, String appName, String hostPath, String serviceName,
			OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		super(webCaller, appName, hostPath, serviceName, onConnectCredentialChangedListener);
	}

	/**
	 * Constructor
	 * @param webCaller - Implementation of IWebCaller to be used for sending and receiving web service requests
	 * @param appName - Application name to be used for this request
	 * @param hostPath - Url with protocol (http/https) and path to host of the web service to be used
	 * @param onConnectCredentialChangedListener - Listener that can be used to watch for credential changes
	 */
	public UploadMediaService(IWebCaller webCaller, String appName, String hostPath,
			OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		this(webCaller, appName, hostPath, SERVICE_NAME, onConnectCredentialChangedListener);
	}

	/**
	 * Constructor
	 * @param webCaller - Implementation of IWebCaller to be used for sending and receiving web service requests
	 * @param appName - Application name to be used for this request
	 * @param onConnectCredentialChangedListener - Listener that can be used to watch for credential changes
	 */
	public UploadMediaService(IWebCaller webCaller, String appName,
			OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		// Uses HOST_PATH_PROD and SERVICE_NAME.
		this(webCaller, appName, HOST_PATH_PROD, onConnectCredentialChangedListener);
	}

	/**
	 * Upload an item streamed from an input stream, without holding its data in memory
	 * @param uploadInfo - Information about the item being uploaded
	 * @param fileToUpload - Stream with the data of the item being uploaded
	 * @param userCredentials - User's credentials
	 * @throws WebServiceException
	 * @throws WebSecurityException
	 */
	public void uploadMedia(UploadInfo uploadInfo, InputStream fileToUpload, ConnectCredential userCredentials)
			throws WebServiceException, WebSecurityException {

		PipedInputStream pipeIn = null;

		try {

			// If login token has expired, try updating it
			if (userCredentials.getLoginToken().isExpired()) {
				// The token is refreshed before the form fields are built, so authToken carries
				// the new token. The account service is created against this service's host path.
				AccountSecurityService acctService = new AccountSecurityService(super.getWebCaller(),
						super.getApplicationName(), super.getServiceHostPath());
				userCredentials.setLoginToken(acctService.getSecurityToken(userCredentials.getLoginKey().getKey()));
				// The status is checked only after the returned token has been stored on the
				// credential.
				if (acctService.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					throw new WebSecurityException("Your login key is no longer valid.");
				} else if (acctService.getStatusCode() != HttpURLConnection.HTTP_OK) {
					throw new WebServiceException(null, "There was an error while retrieving validating your login info!");
				}
				// Lets the caller keep the refreshed credential.
				if (super.getOnConnectCredentialChangedListener() != null) {
					super.getOnConnectCredentialChangedListener().onConnectCredentialChanged(userCredentials);
				}
			}

			// Hashtable has no defined iteration order, so the form fields may appear in any
			// order. Only the file part is always last.
			Hashtable params = new Hashtable();
			if (uploadInfo.getReportID() > 0) {
				params.put("jobID", String.valueOf(uploadInfo.getReportID()));
			}
			// The token is sent only when a login key is present.
			if (userCredentials.getLoginKey() != null && userCredentials.getLoginToken().getToken() != null) {
				params.put("authToken", userCredentials.getLoginToken().getToken());
			}
			if (uploadInfo.getDateCreated() != null) {
				// The creation time is sent in ticks, converted from the Date's milliseconds.
				params.put(uploadInfo.getFileName() + FORM_PARAM_NAME_FILE_DATE_CREATED_TICKS_UTC, String.valueOf(ConvertTime
						.getTicksFromMillisecs(uploadInfo.getDateCreated().getTime())));
			}
			if (uploadInfo.getTitle() != null) {
				params.put(uploadInfo.getFileName() + FORM_PARAM_NAME_FILE_TITLE, uploadInfo.getTitle());
			}
			if (uploadInfo.getDescription() != null) {
				params.put(uploadInfo.getFileName() + FORM_PARAM_NAME_FILE_DESC, uploadInfo.getDescription());
			}

			String wsURL = super.getServiceURL();
			WebCallHeader[] headers = new WebCallHeader[1];
			// This boundary must match the one written into the body.
			headers[0] = new WebCallHeader("content-type", "multipart/form-data; boundary=" + UploadMediaService.BOUNDARY);

			String sBoundaryStart = getStartBoundaryMessage(params, UploadMediaService.UPLOAD_FIELD, uploadInfo.getFileName(),
					uploadInfo.getMimeType());
			String sBoundaryEnd = getEndBoundaryMessage();

			// instantiate the piped input stream:
			pipeIn = new PipedInputStream();

			// The body is written into the pipe on a separate thread while sendPostRequest reads
			// it on this one.
			WriteToPipe wtp = new WriteToPipe(sBoundaryStart, sBoundaryEnd, pipeIn, fileToUpload);
			Thread thread = new Thread(wtp);
			thread.start();

			// make the HTTP POST request
			WebCallResponse wcData = getWebCaller().sendPostRequest(wsURL, headers, pipeIn);
			// The writer sets this flag on any failure while filling the pipe. It is checked only
			// after the request returns.
			if (wtp.getInterrupted()) {
				throw new WebServiceException(null, "Could not write the media to the upload request.");
			}
			super.setStatusCode(wcData.getStatusCode());
			// Any status other than 200 is turned into a WebServiceException by the generic catch.
			if (super.getStatusCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("Non-Success Code Returned: " + this.getStatusCode());
			}

		} catch (WebSecurityException e) {
			throw e;
		} catch (WebServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new WebServiceException(e, "There was an error while uploading media.");
		} finally {
			// Only the reading end is closed here. The writer thread closes its own end.
			if (pipeIn != null) {
				try {
					pipeIn.close();
				} catch (Exception e) {
					// Do Nothing
				}
			}
		}

	}

	/**
	 * Upload an item that is already in memory
	 * @param reportID - ID of the report the media is being uploaded to
	 * @param fileDateCreated - Creation time of the item in milliseconds
	 * @param fileTitle - Title of the item
	 * @param fileDesc - Description of the item
	 * @param fileName - File name of the item
	 * @param fileMimeType - MIME type of the item
	 * @param fileData - Bytes of the item being uploaded
	 * @param userCredentials - User's credentials
	 * @throws WebServiceException
	 * @throws WebSecurityException
	 */
	public void uploadMedia(int reportID, long fileDateCreated, String fileTitle, String fileDesc, String fileName, String fileMimeType,
			byte[] fileData, ConnectCredential userCredentials) throws WebServiceException, WebSecurityException {

		try {

			// If login token has expired, try updating it
			if (userCredentials.getLoginToken().isExpired()) {
				AccountSecurityService acctService = new AccountSecurityService(super.getWebCaller(),
						super.getApplicationName(), super.getServiceHostPath());
				userCredentials.setLoginToken(acctService.getSecurityToken(userCredentials.getLoginKey().getKey()));
				if (acctService.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					throw new WebSecurityException("Your login key is no longer valid.");
				} else if (acctService.getStatusCode() != HttpURLConnection.HTTP_OK) {
					throw new WebServiceException(null, "There was an error while retrieving validating your login info!");
				}
				if (super.getOnConnectCredentialChangedListener() != null) {
					super.getOnConnectCredentialChangedListener().onConnectCredentialChanged(userCredentials);
				}
			}

			Hashtable params = new Hashtable();
			if (reportID > 0) {
				params.put("jobID", String.valueOf(reportID));
			}
			if (userCredentials.getLoginKey() != null && userCredentials.getLoginToken().getToken() != null) {
				params.put("authToken", userCredentials.getLoginToken().getToken());
			}
			// A date of 0 or less is treated as absent.
			if (fileDateCreated > 0) {
				params.put(fileName + FORM_PARAM_NAME_FILE_DATE_CREATED_TICKS_UTC,
						String.valueOf(ConvertTime.getTicksFromMillisecs(fileDateCreated)));
			}
			if (fileTitle != null) {
				params.put(fileName + FORM_PARAM_NAME_FILE_TITLE, fileTitle);
			}
			if (fileDesc != null) {
				params.put(fileName + FORM_PARAM_NAME_FILE_DESC, fileDesc);
			}

			// Send HTTP Request
			String wsURL = super.getServiceURL();
			WebCallHeader[] headers = new WebCallHeader[1];
			headers[0] = new WebCallHeader("content-type", "multipart/form-data; boundary=" + UploadMediaService.BOUNDARY);

			String sBoundaryStart = getStartBoundaryMessage(params, UploadMediaService.UPLOAD_FIELD, fileName, fileMimeType);
			String sBoundaryEnd = getEndBoundaryMessage();
			// This is only a starting capacity, counted in chars. The stream grows if non-ASCII
			// text yields more bytes.
			int length = sBoundaryStart.length() + sBoundaryEnd.length() + fileData.length;
			ByteArrayOutputStream baos = new ByteArrayOutputStream(length);
			// Start boundary, file bytes, then end boundary: this order forms the whole body.
			baos.write(sBoundaryStart.getBytes());
			baos.write(fileData);
			baos.write(sBoundaryEnd.getBytes());
			byte[] wcMultiPartPostBody = baos.toByteArray();

			baos.close();

			// make the HTTP POST request
			WebCallResponse wcData = getWebCaller().sendPostRequest(wsURL, headers, wcMultiPartPostBody);
			super.setStatusCode(wcData.getStatusCode());
			if (super.getStatusCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("Non-Success Code Returned: " + this.getStatusCode());
			}

			// Counted only once the server has answered 200.
			_bytesTransferred += fileData.length;

		} catch (WebSecurityException e) {
			throw e;
		} catch (WebServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new WebServiceException(e, "There was an error while uploading media.");
		}

	}

	// writes the file data to the HTTP POST request's out put stream
	private void writeFileData(InputStream fis, OutputStream httpOut) throws IOException {

		// read the bytes from the file and write them to the HTTP POST request's
		// out put stream.
		byte[] byteBuffer = new byte[BUFFER_SIZE];
		int len;

		// read returns -1 at end of stream. An empty stream sends an empty file part.
		while ((len = fis.read(byteBuffer)) != -1) {
			httpOut.write(byteBuffer, 0, len);
			// Runs on the writer thread when called from WriteToPipe.
			_bytesTransferred += len;
		}

	}

	/**
	 * Method that builds the set of bytes that should be written before any of
	 * the uploaded bytes are written.
	 * 
	 * @param params
	 *            - Name value pairs that should be part of the current
	 *            multi-part post
	 * @param filefield
	 *            - Name of the field that it is expected to have the uploaded
	 *            file item be uploaded as
	 * @param filename
	 *            - Name of the file item being uploaded
	 * @param filetype
	 *            - 'content-type' of the item being uploaded
	 * @return - What to write to the request object before writing the bytes of
	 *         the file item
	 * @throws IOException
	 */
	private String getStartBoundaryMessage(Hashtable params, String filefield, String filename, String filetype) throws IOException {
		// Each field becomes its own form-data part and ends with the next boundary line, so the
		// file part header follows directly. Keys, values and the file name are inserted as they
		// are, so quotes or line breaks in them alter the headers.
		StringBuffer res = new StringBuffer(512);
		res.append("--").append(UploadMediaService.BOUNDARY).append("\r\n");
		Enumeration keys = params.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = (String) params.get(key);
			res.append("Content-Disposition: form-data; name=\"").append(key).append("\"\r\n").append("\r\n").append(value).append(
					"\r\n").append("--").append(UploadMediaService.BOUNDARY).append("\r\n");
		}
		// The blank line ending this header means the next bytes written are the raw file data.
		res.append("Content-Disposition: form-data; name=\"").append(filefield).append("\"; filename=\"").append(filename).append("\"\r\n")
				.append("Content-Type: ").append(filetype).append("\r\n\r\n");
		return res.toString();
	}

	/**
	 * Method that returns the bytes that need to be written at the end of a
	 * multi-part message to signify its end.
	 * 
	 * @return - What to write to the request object after writing the bytes of
	 *         the file item
	 */
	private String getEndBoundaryMessage() {
		// The leading CRLF ends the file data, and the trailing "--" marks the final boundary.
		return "\r\n--" + UploadMediaService.BOUNDARY + "--\r\n";
	}

	/**
	 * Get the number of bytes that have been tranferred 
	 * @return number of bytes transferred
	 */
	public long getBytesTransferred() {
		return _bytesTransferred;
	}

	/**
	 * Reset the bytes transferred to 0
	 */
	public void resetBytesTransferred() {
		_bytesTransferred = 0;
	}

	/**
	 * Utility Class used for writing bytes to a piped stream in a different
	 * thread
	 */
	private class WriteToPipe implements Runnable {

		private String _startBoundary;
		private String _endBoundary;
		private PipedInputStream _pipeIn;
		private InputStream _fileIn;
		private boolean _interrupted;

		/**
		 * Constructor
		 * @param pBoundaryStart - Start Boundary to begin file
		 * @param pBoundaryEnd - End Boundary to end file
		 * @param pPipeIn - Piped inputstream
		 * @param pFileIn - Inputstream for the file being uploaded
		 */
		public WriteToPipe(String pBoundaryStart, String pBoundaryEnd, PipedInputStream pPipeIn, InputStream pFileIn) {
			_startBoundary = pBoundaryStart;
			_endBoundary = pBoundaryEnd;
			_pipeIn = pPipeIn;
			_fileIn = pFileIn;
			_interrupted = false;
		}

		/**
		 * Writes the start boundary, the file data and the end boundary to the pipe
		 */
		public void run() {
			PipedOutputStream pipeOut = null;
			try {
				// The output end is connected to the reading end on this thread before any bytes
				// are written.
				pipeOut = new PipedOutputStream(_pipeIn);

				// The start boundary, the file data and the end boundary must be written in this
				// order.
				pipeOut.write(_startBoundary.getBytes());
				writeFileData(_fileIn, pipeOut);
				pipeOut.write(_endBoundary.getBytes());

			} catch (Exception e) {
				// Any failure, including one reading the source stream, only sets the flag.
				setInterrupted(true);
			} finally {
				if (pipeOut != null) {
					try {
						// Closing the output end signals end of stream to the reader, which ends
						// the POST body.
						pipeOut.close();
					} catch (Exception e) {
						// Do Nothing;
					}
				}
			}
		}

		/**
		 * Get Interrupted status. This is used to signal that the thread didn't complete as expected.
		 * @return whether the process was interrupted
		 */
		public boolean getInterrupted() {
			return _interrupted;
		}

		/**
		 * Interrupt the Process by setting as not completed
		 * @param pInterrupted - Set interrupted status
		 */
		public void setInterrupted(boolean pInterrupted) {
			_interrupted = pInterrupted;
		}

	}

}

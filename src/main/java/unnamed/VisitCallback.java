/*
 * Retrofit callback for a visit request. A non-blank visit hash becomes the interceptor's visit
 * token, is saved, and updates the visit refresh timer; the visitor hash and country id follow
 * when present.
 */
package unnamed;

import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.Visit;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.SetupVisitJob;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VisitCallback implements Callback<Visit> {
	final SetupVisitJob job;
	public VisitCallback(SetupVisitJob job) {
		this.job = job;
	}
	@Override
	public void success(Visit visit, Response response) {
		handleVisit(visit, response);
	}
	public void handleVisit(Visit visit, Response response) {
		// A null visit or a blank hash leaves the existing tokens and preferences untouched.
		if (visit != null && StringUtils.isNotBlank(visit.getHash())) {
			UdemyAPIRequestInterceptor.visitToken = visit.getHash();
			job.application.addToSharedPref("com.veltaren.android.sa.gameDevelopmentCrash.visit", UdemyAPIRequestInterceptor.visitToken);
			SetupVisitJob.updateVisitRefreshTimer(job.application);

			// Visitor and country are checked independently, so either may be saved without the
			// other.
			if (visit.getVisitor() != null && StringUtils.isNotBlank(visit.getVisitor().getHash())) {
				UdemyAPIRequestInterceptor.visitorToken = visit.getVisitor().getHash();
				job.application.addToSharedPref("com.veltaren.android.sa.gameDevelopmentCrash.visitor", UdemyAPIRequestInterceptor.visitorToken);
			}

			if (visit.getCountry() != null && StringUtils.isNotBlank(visit.getCountry().getId())) {
				job.application.addToSharedPref("com.veltaren.android.sa.gameDevelopmentCrash.country", visit.getCountry().getId());
			}
		}
	}
	@Override
	public void failure(RetrofitError error) {
		// A failed request changes no token; the error only goes to L.e.
		L.e(error);
	}
}

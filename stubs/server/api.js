// The /webapp/* requests of the app's backend stand-in: state (seeded from seed.json) and one
// handler per path. Each handler gets the merged query and form parameters and returns the JSON
// reply the app reads: {success, message, entity} and, on failure, tokenValidateInfo.
'use strict';
const fs = require('fs');
const crypto = require('crypto');

const DAY = 86400000;
const md5 = (s) => crypto.createHash('md5').update(String(s)).digest('hex');
const pad = (n) => String(n).padStart(2, '0');
const fmt = (t) => { const d = new Date(t); return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`; };
const fmtDay = (t) => fmt(t).slice(0, 10);
const money = (n) => Math.round(n * 100) / 100;
const int = (v) => { const n = parseInt(v, 10); return Number.isNaN(n) ? 0 : n; };

const ok = (entity, message = '操作成功') => ({ success: true, message, entity: entity === undefined ? null : entity });
const fail = (message, tokenValidateInfo = '') => ({ success: false, message, tokenValidateInfo, entity: null });

// A page of a list, as the app's page objects read it (totalPageSize, last, totalResultSize).
function paged(list, p) {
    const pageSize = Math.max(1, int(p.pageSize) || 10);
    const totalPageSize = Math.ceil(list.length / pageSize);
    const currentPage = Math.max(1, int(p.currentPage) || 1);
    const items = list.slice((currentPage - 1) * pageSize, currentPage * pageSize);
    return { items, page: { currentPage, pageSize, totalResultSize: list.length, totalPageSize,
        first: currentPage === 1, last: currentPage >= totalPageSize } };
}

function createApi(seedPath, log) {
    let S; // the whole state
    const smsCodes = {}; // mobile or email -> {code, sentAt}: what the SMS/mail gateway would have sent

    function reset() {
        const seed = JSON.parse(fs.readFileSync(seedPath, 'utf8'));
        const start = Date.now();
        S = { seed, start, users: [], orders: [], coupons: [], favorites: [], letters: [], profiles: [], resetTokens: {},
            comments: seed.comments.map((c) => ({ ...c })), courses: {}, lessons: {}, nextId: 1000 };
        for (const c of seed.courses) {
            const course = JSON.parse(JSON.stringify(c));
            course.chapters = course.chapters || [];
            S.courses[course.courseId] = course;
            for (const ch of course.chapters) {
                ch.lessons = ch.lessons || [];
                if (ch.kpointType === 1) S.lessons[ch.kpointId] = { lesson: ch, course };
                for (const l of ch.lessons) S.lessons[l.kpointId] = { lesson: l, course };
            }
        }
        for (const u of seed.users) addUser({ ...u }, u.createTime);
        for (const k of Object.keys(smsCodes)) delete smsCodes[k];
    }
    const newId = () => S.nextId++;

    // ---- users, coupons, letters ----
    function addUser(u, createTime) {
        u.createTime = createTime || fmt(Date.now());
        u.balance = 0;
        u.members = {}; // memberTypeId -> end time (ms)
        u.accountHistory = [];
        u.lastSystemTime = '';
        S.users.push(u);
        const now = Date.now();
        for (const t of S.seed.couponTemplates) {
            S.coupons.push({ id: newId(), userId: u.userId, templateId: t.id, title: t.title,
                couponCode: 'CP' + String(u.userId).padStart(4, '0') + String(t.id).padStart(3, '0') + crypto.randomBytes(2).toString('hex').toUpperCase(),
                amount: t.amount, limitAmount: t.limitAmount, courseIds: t.courseIds || [],
                startTime: fmt(now), endTime: fmt(now + t.days * DAY), used: false, useTime: '' });
        }
        for (const l of S.seed.letters) letter(u.userId, l.content, l.addTime);
        return u;
    }
    function letter(userId, content, addTime) {
        S.letters.push({ id: newId(), userId, content, addTime: addTime || fmt(Date.now()), status: 0 });
    }
    const user = (id) => S.users.find((u) => u.userId === int(id));
    const findAccount = (a) => S.users.find((u) => a && [u.mobile, u.email, u.userName, String(u.userId)].includes(a));
    const publicUser = (u) => ({ userId: u.userId, userName: u.userName || '', displayName: u.displayName || '', picImg: u.picImg || '',
        mobile: u.mobile || '', email: u.email || '', sex: u.sex || 0, age: u.age || 0, lastSystemTime: u.lastSystemTime,
        createTime: u.createTime, balance: money(u.balance) });
    const loginEntity = (u) => ({ user: publicUser(u), userId: u.userId, displayName: u.displayName, picImg: u.picImg || '', lastSystemTime: u.lastSystemTime });
    function login(u) { u.lastSystemTime = String(Date.now()); return loginEntity(u); }
    function couponState(c) { return c.used ? 2 : (new Date(c.endTime.replace(' ', 'T')).getTime() < Date.now() ? 3 : 1); }
    const couponView = (c) => ({ id: c.id, couponCode: c.couponCode, title: c.title, amount: c.amount, limitAmount: c.limitAmount,
        startTime: c.startTime, endTime: c.endTime, status: couponState(c), useTime: c.useTime,
        statusName: ['', '未使用', '已使用', '已过期'][couponState(c)], courseIds: c.courseIds });

    // The code sent to mobile (or email) must match, and is good for 10 minutes and one use.
    function checkCode(to, code) {
        const s = smsCodes[to];
        if (!s || s.code !== String(code || '').trim() || Date.now() - s.sentAt > 10 * 60000) return false;
        delete smsCodes[to];
        return true;
    }
    function sendCode(to, why) {
        const code = String(crypto.randomInt(100000, 1000000));
        smsCodes[to] = { code, sentAt: Date.now() };
        log(`[sms] ${why} code for ${to}: ${code}`);
    }
    const validMobile = (m) => /^1\d{10}$/.test(m || '');

    // ---- courses and ownership ----
    const course = (id) => S.courses[int(id)];
    const teachersOf = (c) => (c.teacherIds || []).map((id) => S.seed.teachers.find((t) => t.id === id)).filter(Boolean);
    const teacherView = (t) => ({ id: t.id, name: t.name, picPath: t.picPath, education: t.education,
        teachCourseSum: Object.values(S.courses).filter((c) => (c.teacherIds || []).includes(t.id)).length });
    const lessonCount = (c) => c.sellType === 'PACKAGE' ? (c.packageCourseIds || []).reduce((n, id) => n + lessonCount(course(id)), 0)
        : c.chapters.reduce((n, ch) => n + (ch.kpointType === 1 ? 1 : ch.lessons.length), 0);
    const courseView = (c) => ({ courseId: c.courseId, courseName: c.courseName, title: c.title, sellType: c.sellType,
        logo: c.logo, currentPrice: c.currentPrice, sourcePrice: c.sourcePrice, pageBuycount: c.pageBuycount,
        pageViewcount: c.pageViewcount, lessionNum: lessonCount(c), addTime: c.addTime, subjectId: c.subjectId,
        loseType: c.loseType, loseTime: c.loseTime, endTime: c.endTime, bargainCount: 0,
        teacherList: teachersOf(c).map(teacherView) });
    // Paid course orders still in force (loseType 1: loseTime days after payment, 0: until endTime).
    function bought(u, c) {
        return S.orders.some((o) => o.userId === u.userId && o.states === 'SUCCESS' && o.orderType === 'COURSE' && o.otherId === c.courseId
            && (c.loseType === 1 ? o.payTimeMs + c.loseTime * DAY > Date.now() : new Date(c.endTime).getTime() + DAY > Date.now()));
    }
    // May this user play and download course c? Free, bought, in a bought package, or in a valid membership.
    function owns(userId, c) {
        if (c.currentPrice <= 0) return true;
        const u = user(userId);
        if (!u) return false;
        if (bought(u, c)) return true;
        if (Object.values(S.courses).some((p) => p.sellType === 'PACKAGE' && (p.packageCourseIds || []).includes(c.courseId) && bought(u, p))) return true;
        return (c.memberTypeIds || []).some((t) => (u.members[t] || 0) > Date.now());
    }
    function liveTimes(l) {
        const begin = S.start + (l.liveBeginMinutes || 0) * 60000, end = S.start + (l.liveEndMinutes || 0) * 60000, now = Date.now();
        return { begin, end, status: now < begin ? '即将开始' : now <= end ? '直播中' : '已结束', state: now < begin ? 1 : now <= end ? 0 : 2 };
    }
    function lessonView(l) {
        const v = { kpointId: l.kpointId, name: l.name, fileType: l.fileType || '', videotype: l.videotype || '', videoType: l.videotype || '',
            free: l.free || 0, kpointType: l.kpointType || 0, length: l.length || '', supplier: l.videotype || '',
            liveStatus: '', appLiveBeginTimeFormat: '' };
        if (l.fileType === 'LIVE') {
            const t = liveTimes(l);
            v.liveStatus = t.status;
            v.appLiveBeginTimeFormat = fmt(t.begin).slice(5, 16);
            v.liveBeginTime = fmt(t.begin);
            v.liveEndTime = fmt(t.end);
        }
        return v;
    }
    // The directory of a course; a package lists its courses as groups of their lessons.
    function directory(c) {
        if (c.sellType === 'PACKAGE') {
            // a group is a course of the package: kpointId is its course id, fileType LIVE for a live course
            return (c.packageCourseIds || []).map(course).map((pc) => ({ ...lessonView({ kpointId: pc.courseId, name: pc.courseName }), courseId: pc.courseId,
                fileType: pc.sellType === 'LIVE' ? 'LIVE' : '',
                kpointList: pc.chapters.flatMap((ch) => ch.kpointType === 1 ? [ch] : ch.lessons).map(lessonView) }));
        }
        return c.chapters.map((ch) => ({ ...lessonView(ch), kpointList: ch.lessons.map(lessonView) }));
    }
    const lessonsOf = (c) => c.chapters.flatMap((ch) => ch.kpointType === 1 ? [ch] : ch.lessons);
    function freeVideoId(c) {
        if (c.sellType === 'LIVE') {
            const lives = lessonsOf(c).filter((l) => l.fileType === 'LIVE');
            const now = lives.find((l) => liveTimes(l).state === 0) || lives.find((l) => liveTimes(l).state === 1) || lives[0];
            return now ? now.kpointId : 0;
        }
        const list = c.sellType === 'PACKAGE' ? (c.packageCourseIds || []).map(course).flatMap(lessonsOf) : lessonsOf(c);
        const free = list.find((l) => l.free === 1 && l.fileType === 'VIDEO') || list.find((l) => l.fileType === 'VIDEO');
        return free ? free.kpointId : 0;
    }
    // What a player needs for one lesson (video/url), per type and videotype.
    function playInfo(l, c, u) {
        // the own cloud's videos (INXEDUCLOUD in the lesson lists) are played from their url: video/url names them LOCALVIDEO
        const e = { kpointId: l.kpointId, kpointName: l.name, type: l.fileType, videotype: l.videotype === 'INXEDUCLOUD' ? 'LOCALVIDEO' : l.videotype || '', courseId: c.courseId };
        const id = l.kpointId;
        if (l.fileType === 'VIDEO') {
            if (l.videotype === 'baijiayun') Object.assign(e, { vid: String(500000 + id), token: md5('bjy' + id).slice(0, 24), PartnerId: '32959' });
            else if (l.videotype === '96koo') e.vid = 'k96' + md5('96k' + id).slice(0, 12);
            else if (l.videotype === 'other') Object.assign(e, { domain: 'live.example', number: 'vod' + id, token: md5('vod' + id).slice(0, 8) });
            else e.url = `/files/video/${id}.mp4`;
        } else if (l.fileType === 'LIVE') {
            const t = liveTimes(l);
            Object.assign(e, { url: t.state === 2 ? `http://live.example/live/playback/${id}` : '', liveStatus: t.status,
                userName: u ? u.displayName : '', student_code: u ? md5(`stu${u.userId}-${id}`).slice(0, 10) : '' });
            if (l.videotype === 'gensee') Object.assign(e, { domain: 'live.example', number: 'gs' + id, k: md5('k' + id).slice(0, 16), joinPwd: String(100000 + id).slice(-6) });
            if (l.videotype === 'aliyun') e.url = `http://media.example/files/live/${id}.m3u8`;
        } else if (l.fileType === 'PDF') e.url = `/files/pdf/${id}.pdf`;
        else if (l.fileType === 'TXT') e.text = l.text || `<p>${l.name}</p>`;
        else if (l.fileType === 'AUDIO') e.url = `http://media.example/files/audio/${id}.mp3`;
        return e;
    }
    function downView(l, canDown) {
        const p = l.fileType === 'VIDEO' || l.fileType === 'AUDIO' ? playInfo(l, S.lessons[l.kpointId].course, null) : {};
        // only what the download SDKs fetch (BaiJiaYun and 96koo lessons) can be downloaded
        const down = canDown && (l.fileType === 'VIDEO' || l.fileType === 'AUDIO') && (l.videotype === 'baijiayun' || l.videotype === '96koo');
        return { kpointId: l.kpointId, name: l.name, fileType: l.fileType || '', videoType: l.videotype || '', kpointType: l.kpointType || 0,
            canDown: String(down),
            partnerId: p.PartnerId || '', vid: p.vid || '', token: canDown ? p.token || '' : '', length: l.length || '', definition: 'high',
            url: !down ? '' : p.vid ? `/files/vod/${p.vid}.mp4` : (p.url || '') };
    }

    // ---- orders ----
    const orderView = (o) => ({ orderId: o.orderId, orderNo: o.orderNo, orderType: o.orderType, states: o.states, payType: o.payType,
        orderAmount: o.orderAmount, couponAmount: o.couponAmount, sumMoney: o.sumMoney, couponCodeId: o.couponCodeId,
        createTime: o.createTime, payTime: o.payTime, userId: o.userId, otherId: o.otherId,
        trxorderDetailList: o.orderType === 'COURSE' ? [course(o.otherId)].map((c) => ({ courseId: c.courseId, courseImgUrl: c.logo,
            courseTitle: c.courseName, currentPirce: c.currentPrice, currentPrice: c.currentPrice, sellType: c.sellType }))
            : [{ courseId: 0, courseImgUrl: o.orderType === 'MEMBER' ? memberSale(o.otherId).memberType.imageUrlExpand : '', courseTitle: orderTitle(o),
                currentPirce: o.orderAmount, currentPrice: o.orderAmount, sellType: o.orderType }] });
    const memberSale = (id) => {
        for (const t of S.seed.memberTypes) for (const s of t.memberSaleList) if (s.id === int(id)) return { ...s, memberTypeId: t.id, memberType: t };
        return null;
    };
    // A coupon of u that may pay for price (of the given courses), or an error message.
    function usableCoupon(u, code, price, courseIds) {
        const c = S.coupons.find((x) => x.couponCode === code && x.userId === u.userId);
        if (!c) return '优惠券不存在';
        if (couponState(c) !== 1) return couponState(c) === 2 ? '优惠券已使用' : '优惠券已过期';
        if (price < c.limitAmount) return `订单满${c.limitAmount}元才可使用该优惠券`;
        if (c.courseIds.length && !courseIds.some((id) => c.courseIds.includes(id))) return '该优惠券不适用于此课程';
        return c;
    }
    // Sets payType and coupon, then pays from the balance when it covers a positive sum.
    function prepare(o, u, p) {
        o.payType = p.payType;
        if (o.couponCodeId) o.couponCodeId = 0;
        o.couponAmount = 0;
        const code = (p.couponcode || '').trim();
        if (code && o.orderType === 'COURSE') {
            const c = usableCoupon(u, code, o.orderAmount, [o.otherId]);
            if (typeof c === 'string') return c;
            o.couponCodeId = c.id;
            o.couponAmount = c.amount;
        }
        o.sumMoney = money(Math.max(0, o.orderAmount - o.couponAmount));
        if (o.orderType !== 'ACCOUNT' && o.sumMoney > 0 && u.balance >= o.sumMoney) {
            u.balance = money(u.balance - o.sumMoney);
            u.accountHistory.push({ id: newId(), type: 'SALES', amount: -o.sumMoney, balance: u.balance, createTime: fmt(Date.now()), orderNo: o.orderNo, description: '余额支付订单' });
            o.payType = 'ACCOUNT';
            paid(o);
        }
        return null;
    }
    // What the app needs to start paying (entity of addOrder and order/repay).
    function payReply(o) {
        const e = { payState: o.states === 'SUCCESS', orderId: o.orderId, orderNo: o.orderNo, sumMoney: o.sumMoney, payType: o.payType };
        if (e.payState) return ok(e, '支付成功');
        if (o.payType === 'ALIPAY') {
            const biz = { out_trade_no: o.orderNo, total_amount: o.sumMoney.toFixed(2), subject: orderTitle(o), product_code: 'QUICK_MSECURITY_PAY', timeout_express: '30m' };
            const q = new URLSearchParams({ app_id: 'YOUR_ALIPAY_APP_ID', biz_content: JSON.stringify(biz), charset: 'utf-8',
                method: 'alipay.trade.app.pay', sign_type: 'RSA2', timestamp: fmt(Date.now()), version: '1.0' });
            q.append('sign', md5(q.toString()));
            e.param = q.toString();
        } else {
            Object.assign(e, { appid: 'YOUR_WECHAT_APP_ID', partnerid: 'YOUR_WECHAT_PARTNER_ID', prepayid: 'wx' + o.orderNo,
                noncestr: crypto.randomBytes(8).toString('hex'), timestamp: String(Math.floor(Date.now() / 1000)), package: 'Sign=WXPay' });
            e.sign = md5(['appid', 'noncestr', 'package', 'partnerid', 'prepayid', 'timestamp'].map((k) => `${k}=${e[k]}`).join('&')).toUpperCase();
        }
        return ok(e, '订单已提交，请完成支付');
    }
    function orderTitle(o) {
        if (o.orderType === 'COURSE') return course(o.otherId).courseName;
        if (o.orderType === 'MEMBER') return memberSale(o.otherId).memberType.title;
        return '账户充值';
    }
    // The only place an order becomes paid: its effects on the buyer.
    function paid(o) {
        const u = user(o.userId);
        o.states = 'SUCCESS';
        o.payTimeMs = Date.now();
        o.payTime = fmt(o.payTimeMs);
        if (o.couponCodeId) { const c = S.coupons.find((x) => x.id === o.couponCodeId); c.used = true; c.useTime = o.payTime; }
        if (o.orderType === 'COURSE') course(o.otherId).pageBuycount++;
        if (o.orderType === 'MEMBER') {
            const s = memberSale(o.otherId);
            u.members[s.memberTypeId] = Math.max(Date.now(), u.members[s.memberTypeId] || 0) + s.days * DAY;
        }
        if (o.orderType === 'ACCOUNT') {
            u.balance = money(u.balance + o.sumMoney);
            u.accountHistory.push({ id: newId(), type: 'CASH', amount: o.sumMoney, balance: u.balance, createTime: o.payTime, orderNo: o.orderNo, description: '账户充值' });
        }
        letter(u.userId, `<p>您的订单 ${o.orderNo}（${orderTitle(o)}）已支付成功。</p>`);
        log(`[order] ${o.orderNo} ${o.orderType} ${o.otherId} paid (${o.payType}, ${o.sumMoney})`);
    }
    function associatorView(u) {
        const now = Date.now();
        const row = (t) => ({ id: t.id, title: t.title, imageUrlExpand: t.imageUrlExpand, remarks: t.remarks,
            endTime: u && (u.members[t.id] || 0) > now ? fmtDay(u.members[t.id]) : '',
            memberSaleList: t.memberSaleList.map((s) => ({ ...s })) });
        const types = S.seed.memberTypes;
        return { openedMemberList: types.filter((t) => u && (u.members[t.id] || 0) > now).map(row),
            noOpenedMemberList: types.filter((t) => !u || !((u.members[t.id] || 0) > now)).map(row),
            userAccount: { balance: u ? money(u.balance) : 0 } };
    }

    // ---- handlers, by path after /webapp/ ----
    const needUser = (p) => user(p.userId);
    const H = {
        websiteImages(p) {
            const imgs = S.seed.images.filter((i) => i.typeId === int(p.typeId))
                .map((i) => ({ id: i.id, title: i.title, imagesUrl: i.imagesUrl, linkAddress: i.linkAddress }));
            if (int(p.typeId) !== 27) return ok(imgs, '');
            const u = user(p.userId);
            return ok({ websiteImagesList: imgs,
                subjectRecommendList: S.seed.subjects.filter((s) => s.recommend).map((s) => ({ title: s.subjectName, imagesUrl: s.imagesUrl, linkAddress: String(s.subjectId) })),
                unReadNum: u ? S.letters.filter((l) => l.userId === u.userId && l.status === 0).length : 0 }, '');
        },
        'websiteProfile/info'(p) {
            const e = S.seed.site[p.type];
            return e ? ok({ ...e }, '') : fail('没有该配置：' + p.type);
        },
        'front/freeCourse': (p) => ok(Object.values(S.courses).filter((c) => c.currentPrice <= 0).slice(0, int(p.count) || 4).map(courseView), ''),
        'front/newCourse': (p) => ok(Object.values(S.courses).sort((a, b) => b.addTime.localeCompare(a.addTime)).slice(0, int(p.count) || 4).map(courseView), ''),
        'front/topCourse': (p) => ok(Object.values(S.courses).sort((a, b) => b.pageBuycount - a.pageBuycount).slice(0, int(p.count) || 4).map(courseView), ''),
        'cou/list'(p) {
            const subject = int(p.subjectId), yes = (k) => p[k] === 'true';
            const inSubject = (c) => !subject || c.subjectId === subject || (S.seed.subjects.find((s) => s.subjectId === c.subjectId) || {}).parentId === subject;
            const status = (c) => {
                const wanted = [];
                if (yes('queryAudition')) wanted.push(() => lessonsOf(c).some((l) => l.free === 1) || c.currentPrice <= 0);
                if (yes('isLiveing')) wanted.push(() => lessonsOf(c).some((l) => l.fileType === 'LIVE' && liveTimes(l).state === 0));
                if (yes('queryNotStarted')) wanted.push(() => lessonsOf(c).some((l) => l.fileType === 'LIVE' && liveTimes(l).state === 1));
                return !wanted.length || wanted.some((f) => f());
            };
            let list = Object.values(S.courses).filter((c) => inSubject(c) && status(c)
                && (!p.sellType || c.sellType === p.sellType) && (!yes('isFree') || c.currentPrice <= 0)
                && (!int(p.teacherId) || (c.teacherIds || []).includes(int(p.teacherId)))
                && (!int(p.memberTypeId) || (c.memberTypeIds || []).includes(int(p.memberTypeId)))
                && (!p.courseName || c.courseName.toLowerCase().includes(p.courseName.toLowerCase())));
            const order = { NEW: (a, b) => b.addTime.localeCompare(a.addTime), FOLLOW: (a, b) => b.pageViewcount - a.pageViewcount,
                ASCENDING: (a, b) => a.currentPrice - b.currentPrice, DESCENDING: (a, b) => b.currentPrice - a.currentPrice }[p.order];
            list = order ? list.sort(order) : list.sort((a, b) => a.courseId - b.courseId);
            const { items, page } = paged(list, p);
            const subjects = S.seed.subjects;
            return ok({ parentSubjectList: subjects.filter((s) => !s.parentId).map((s) => ({ subjectId: s.subjectId, subjectName: s.subjectName,
                subjectList: subjects.filter((c) => c.parentId === s.subjectId).map((c) => ({ subjectId: c.subjectId, subjectName: c.subjectName })) })),
                memberTypeList: S.seed.memberTypes.map((t) => ({ id: t.id, title: t.title })),
                teacherList: S.seed.teachers.map((t) => ({ id: t.id, name: t.name })),
                courseList: items.map(courseView), page }, '');
        },
        'front/searchRecommend': () => ok(Object.values(S.courses).filter((c) => c.recommend).map((c) => ({ courseId: c.courseId, courseName: c.courseName, title: c.title })), ''),
        'front/couinfo'(p) {
            const c = course(p.courseId);
            if (!c) return fail('课程不存在');
            c.pageViewcount++;
            const u = user(p.userId);
            const parent = (S.seed.subjects.find((s) => s.subjectId === c.subjectId) || {}).parentId;
            const relevant = Object.values(S.courses).filter((x) => x !== c && (x.subjectId === c.subjectId
                || (S.seed.subjects.find((s) => s.subjectId === x.subjectId) || {}).parentId === parent)).slice(0, 4);
            return ok({ isok: owns(p.userId, c), isFavorites: !!u && S.favorites.some((f) => f.userId === u.userId && f.courseId === c.courseId),
                freeVideoId: freeVideoId(c), shareUrl: `http://edu.example/front/couinfo/${c.courseId}`,
                course: { ...courseView(c), context: c.context, bargaining: '' }, teacherList: teachersOf(c).map(teacherView),
                courseRelevant: relevant.map(courseView), courseList: (c.packageCourseIds || []).map(course).map(courseView) }, '');
        },
        'front/kpoint'(p) {
            const c = course(p.courseId);
            return c ? ok({ isok: owns(p.userId, c), parentKpointList: directory(c) }, '') : fail('课程不存在');
        },
        'course/kpointDown'(p) {
            const c = course(p.courseId);
            if (!c) return fail('课程不存在');
            const groups = c.sellType === 'PACKAGE' ? (c.packageCourseIds || []).map(course) : [c];
            const list = groups.flatMap((gc) => {
                const can = owns(p.userId, gc);
                return gc.chapters.map((ch) => ch.kpointType === 1 ? { ...downView(ch, can), kpointList: [] }
                    : { ...downView({ kpointId: ch.kpointId, name: gc === c ? ch.name : `${gc.courseName} ${ch.name}` }, false),
                        canDown: String(can), kpointList: ch.lessons.map((l) => downView(l, can)) });
            });
            return ok({ isok: owns(p.userId, c), parentKpointDownList: list }, '');
        },
        'video/url'(p) {
            const found = S.lessons[int(p.kpointId)];
            if (!found) return fail('该章节不存在');
            const { lesson, course: c } = found;
            if (!(lesson.free === 1 || owns(p.userId, c))) return fail(user(p.userId) ? '您需要购买课程' : '请先登录');
            return ok(playInfo(lesson, c, user(p.userId)), '');
        },
        'user/createfavorites'(p) {
            const u = needUser(p), c = course(p.courseId);
            if (!u) return fail('请先登录');
            if (!c) return fail('课程不存在');
            if (S.favorites.some((f) => f.userId === u.userId && f.courseId === c.courseId)) return fail('该课程已收藏');
            S.favorites.push({ id: newId(), userId: u.userId, courseId: c.courseId, addTime: fmt(Date.now()) });
            return ok(null, '收藏成功');
        },
        'user/deleteFaveorite'(p) {
            const u = needUser(p);
            const i = u ? S.favorites.findIndex((f) => f.userId === u.userId && f.courseId === int(p.courseId)) : -1;
            if (i < 0) return fail('该课程未收藏');
            S.favorites.splice(i, 1);
            return ok(null, '取消收藏成功');
        },
        'exam/notFavorite'(p) { // its only caller passes a favourite's id as qstId
            const u = needUser(p);
            const i = u ? S.favorites.findIndex((f) => f.userId === u.userId && f.id === int(p.qstId)) : -1;
            if (i < 0) return fail('收藏不存在');
            S.favorites.splice(i, 1);
            return ok(null, '取消收藏成功');
        },
        'user/myFavorites'(p) {
            const u = needUser(p);
            if (!u) return fail('请先登录');
            const list = S.favorites.filter((f) => f.userId === u.userId).reverse().map((f) => ({ ...courseView(course(f.courseId)), id: f.id, addTime: f.addTime }))
                .filter((f) => !p.type || f.sellType.toLowerCase() === p.type.toLowerCase());
            const { items, page } = paged(list, p);
            return ok({ favoriteList: items, page }, '');
        },
        'ajax/queryCommon'(p) {
            const list = S.comments.filter((c) => c.courseId === int(p.otherId)).sort((a, b) => b.addTime.localeCompare(a.addTime))
                .map((c) => { const u = user(c.userId) || {}; return { commentId: c.id, userId: c.userId, userName: u.displayName || '学员', picImg: u.picImg || '', content: c.content, addTime: c.addTime }; });
            const { items, page } = paged(list, p);
            return ok({ commentList: items, page }, '');
        },
        'ajax/addcomment'(p) {
            const u = needUser(p);
            if (!u) return fail('请先登录');
            if (!course(p.otherId)) return fail('课程不存在');
            if (!(p.content || '').trim()) return fail('评论内容不能为空');
            S.comments.push({ id: newId(), courseId: int(p.otherId), userId: u.userId, content: p.content.trim(), addTime: fmt(Date.now()), type: int(p.type) });
            return ok(null, '评论成功');
        },
        sendPhoneRegister(p) {
            if (!validMobile(p.mobile)) return fail('请输入正确的手机号');
            if (S.users.some((u) => u.mobile === p.mobile)) return fail('该手机号已被注册');
            sendCode(p.mobile, 'register');
            return ok('验证码已发送', '验证码已发送，请注意查收');
        },
        createuser(p) {
            const r = newAccount(p);
            if (typeof r === 'string') return fail(r);
            letter(r.userId, '<p>注册成功，欢迎加入蓝诺课堂！</p>');
            return ok(login(r), '注册成功');
        },
        login(p) {
            const u = findAccount((p.account || '').trim());
            if (!u || u.password !== p.password) return fail('账号或密码错误');
            return ok(login(u), '登录成功');
        },
        'thirdLogin/return'(p) { // stands for the backend's exchange of WeChat's code: the same code, the same profile
            if (!p.code) return fail('第三方登录信息不完整');
            const openId = 'o' + md5(p.code).slice(0, 16);
            let pr = S.profiles.find((x) => x.openId === openId && x.type === p.name);
            if (!pr) S.profiles.push(pr = { userProfileId: newId(), openId, type: p.name, userId: 0, name: '微信用户' + openId.slice(1, 5), icon: '/images/avatar/wx.png' });
            const u = user(pr.userId);
            return ok(u ? { bound: true, userProfileId: String(pr.userProfileId), ...login(u) }
                : { bound: false, userProfileId: String(pr.userProfileId), name: pr.type, userIcon: pr.icon, userName: pr.name }, u ? '登录成功' : '请绑定账号');
        },
        'user/bundingOld'(p) {
            const pr = S.profiles.find((x) => x.userProfileId === int(p.userProfileId));
            const u = findAccount((p.account || '').trim());
            if (!pr) return fail('第三方登录信息已失效');
            if (!u || u.password !== p.password) return fail('账号或密码错误');
            pr.userId = u.userId;
            return ok(login(u), '绑定成功');
        },
        'user/bundingNew'(p) {
            const pr = S.profiles.find((x) => x.userProfileId === int(p.userProfileId));
            if (!pr) return fail('第三方登录信息已失效');
            const u = newAccount(p, pr.icon);
            if (typeof u === 'string') return fail(u);
            pr.userId = u.userId;
            return ok(login(u), '绑定成功');
        },
        'user/findPassCheck'(p) { // without a code: send one; with the code: the reset token ModifyPwd sends back
            const to = (p.mobile || p.email || '').trim();
            const u = S.users.find((x) => to && (x.mobile === to || x.email === to));
            if (!u) return fail('该账号不存在');
            const code = p.mobileCode || p.emailCode || p.code;
            if (!code) { sendCode(to, 'reset'); return ok('验证码已发送', '验证码已发送，请注意查收'); }
            if (!checkCode(to, code)) return fail('验证码错误');
            const token = crypto.randomBytes(16).toString('hex');
            S.resetTokens[token] = { userId: u.userId, until: Date.now() + 30 * 60000 };
            return ok(token, '验证成功');
        },
        'user/sendEmailCode'(p) {
            if (!S.users.some((u) => u.email && u.email === p.email)) return fail('该邮箱未注册');
            sendCode(p.email, 'reset');
            return ok('验证码已发送', '验证码已发送，请注意查收');
        },
        'user/changePwd'(p) {
            const t = S.resetTokens[p.token];
            if (!t || t.until < Date.now()) return fail('验证已失效，请重新找回密码');
            if ((p.password || '').length < 6) return fail('密码不能少于6位');
            delete S.resetTokens[p.token];
            user(t.userId).password = p.password;
            return ok(null, '密码重置成功');
        },
        updatePwd(p) {
            const u = needUser(p);
            if (!u) return fail('请先登录');
            if (u.password !== p.nowPassword) return fail('原密码错误');
            if ((p.newPassword || '').length < 6) return fail('新密码不能少于6位');
            if (p.newPassword !== p.confirmPwd) return fail('两次密码输入不一致');
            u.password = p.newPassword;
            return ok(null, '密码修改成功');
        },
        queryUserById(p) {
            const u = needUser(p);
            return u ? ok({ user: publicUser(u), userAccount: { balance: money(u.balance) } }, '') : fail('用户不存在');
        },
        myCourse(p) {
            const u = needUser(p);
            if (!u) return fail('请先登录');
            const types = p.sellType === 'COURSE' ? ['COURSE', 'PACKAGE'] : [p.sellType];
            const list = Object.values(S.courses).filter((c) => (!p.sellType || types.includes(c.sellType)) && bought(u, c))
                .map((c) => ({ ...courseView(c), itemType: c.sellType === 'LIVE' ? 1 : 0, courseList: (c.packageCourseIds || []).map(course).map(courseView) }));
            const { items, page } = paged(list, p);
            return ok({ courseList: items, page }, '');
        },
        letter(p) {
            const u = needUser(p);
            if (!u) return fail('请先登录');
            const { items, page } = paged(S.letters.filter((l) => l.userId === u.userId).sort((a, b) => b.addTime.localeCompare(a.addTime)), p);
            const view = items.map((l) => ({ id: l.id, content: l.content, addTime: l.addTime, status: l.status }));
            items.forEach((l) => { l.status = 1; });
            return ok({ queryLetterList: view, page }, '');
        },
        queryUnReadLetter(p) {
            const u = needUser(p);
            return u ? ok({ unReadNum: S.letters.filter((l) => l.userId === u.userId && l.status === 0).length }, '') : fail('请先登录');
        },
        delLetterInbox(p) {
            const u = needUser(p);
            const i = u ? S.letters.findIndex((l) => l.userId === u.userId && l.id === int(p.id)) : -1;
            if (i < 0) return fail('消息不存在');
            S.letters.splice(i, 1);
            return ok(null, '删除成功');
        },
        myCouPon(p) {
            const u = needUser(p);
            if (!u) return fail('请先登录');
            const status = int(p.status);
            const { items, page } = paged(S.coupons.filter((c) => c.userId === u.userId && (!status || couponState(c) === status)).map(couponView), p);
            return ok({ couponList: items, page }, '');
        },
        'coupon/queryByCourse'(p) {
            const u = needUser(p);
            if (!u) return fail('请先登录');
            const ids = String(p.courseId || '').split(',').map(int).filter(Boolean);
            const price = ids.reduce((n, id) => n + (course(id) ? course(id).currentPrice : 0), 0);
            return ok(S.coupons.filter((c) => c.userId === u.userId).filter((c) => typeof usableCoupon(u, c.couponCode, price, ids) !== 'string').map(couponView), '');
        },
        'coupon/check'(p) {
            const u = needUser(p);
            if (!u) return fail('请先登录');
            const o = p.requestId ? S.orders.find((x) => x.orderNo === p.requestId && x.userId === u.userId) : null;
            const ids = o ? [o.otherId] : String(p.courseIds || '').split(',').map(int).filter(Boolean);
            const price = o ? o.orderAmount : ids.reduce((n, id) => n + (course(id) ? course(id).currentPrice : 0), 0);
            const c = usableCoupon(u, p.couponCode, price, ids);
            if (typeof c === 'string') return fail(c);
            return ok({ payprice: money(Math.max(0, price - c.amount)), yhmoney: c.amount, tempPrice: money(price), couponCode: c.couponCode }, '可以使用');
        },
        myAccount(p) {
            const u = needUser(p);
            return u ? ok({ userAccount: { userId: u.userId, balance: money(u.balance) }, accountHistoryList: u.accountHistory.slice().reverse() }, '') : fail('请先登录');
        },
        'user/associator'(p) {
            const u = needUser(p);
            return u ? ok(associatorView(u), '') : fail('请先登录');
        },
        'user/payassociator'(p) {
            const u = needUser(p), s = memberSale(p.memberSaleId);
            if (!u) return fail('请先登录');
            if (!s) return fail('会员套餐不存在');
            const until = Math.max(Date.now(), u.members[s.memberTypeId] || 0) + s.days * DAY;
            return ok({ memberSale: { id: s.id, days: s.days, price: s.price, memberTypeId: s.memberTypeId, title: s.memberType.title },
                authTime: fmtDay(until), userAccount: { balance: money(u.balance) } }, '');
        },
        addOrder(p) {
            const u = needUser(p);
            if (!u) return fail('请先登录');
            if (!['ALIPAY', 'WEIXIN'].includes(p.payType)) return fail('请选择支付方式');
            const o = { orderId: newId(), userId: u.userId, orderType: p.orderType, states: 'INIT', createTime: fmt(Date.now()), payTime: '',
                couponCodeId: 0, couponAmount: 0, bargainPublishId: int(p.bargainPublishId) };
            o.orderNo = fmt(Date.now()).replace(/\D/g, '') + String(o.orderId).padStart(5, '0');
            if (p.orderType === 'COURSE') {
                const c = course(p.otherId);
                if (!c) return fail('课程不存在');
                if (c.currentPrice <= 0) return fail('免费课程无需购买');
                if (bought(u, c)) return fail('您已购买过该课程');
                Object.assign(o, { otherId: c.courseId, orderAmount: c.currentPrice });
            } else if (p.orderType === 'MEMBER') {
                const s = memberSale(p.otherId);
                if (!s) return fail('会员套餐不存在');
                Object.assign(o, { otherId: s.id, orderAmount: s.price });
            } else if (p.orderType === 'ACCOUNT') {
                const amount = money(parseFloat(p.otherId));
                if (!(amount > 0)) return fail('请输入正确的充值金额');
                Object.assign(o, { otherId: amount, orderAmount: amount });
            } else return fail('订单类型错误');
            const err = prepare(o, u, p);
            if (err) return fail(err);
            S.orders.push(o);
            log(`[order] ${o.orderNo} ${o.orderType} ${o.otherId} created, ${o.states} (${o.payType}, ${o.sumMoney})`);
            return payReply(o);
        },
        'order/repay'(p) {
            const o = S.orders.find((x) => x.orderId === int(p.orderId));
            if (!o) return fail('订单不存在');
            if (o.states !== 'INIT') return fail(o.states === 'SUCCESS' ? '订单已支付' : '订单已取消');
            if (!['ALIPAY', 'WEIXIN'].includes(p.payType)) return fail('请选择支付方式');
            const err = prepare(o, user(o.userId), p);
            return err ? fail(err) : payReply(o);
        },
        'order/payStatus'(p) { // sent after the payment service answered paid (out_trade_no = orderNo)
            const o = S.orders.find((x) => x.orderNo === p.out_trade_no && (!int(p.userId) || x.userId === int(p.userId)));
            if (!o) return fail('订单不存在');
            if (o.states === 'CANCEL') return fail('订单已取消');
            if (o.states === 'INIT') paid(o);
            return ok({ orderNo: o.orderNo, states: o.states }, '支付成功');
        },
        'order/repayInfo'(p) {
            const o = S.orders.find((x) => x.orderId === int(p.orderId));
            if (!o) return fail('订单不存在');
            const u = user(o.userId), cp = S.coupons.find((x) => x.id === o.couponCodeId), s = o.orderType === 'MEMBER' ? memberSale(o.otherId) : null;
            const c = o.orderType === 'COURSE' ? course(o.otherId) : null;
            return ok({ trxorder: orderView(o),
                orderList: c ? [{ courseId: c.courseId, courseLogo: c.logo, courseName: c.courseName, currentPrice: c.currentPrice, sellType: c.sellType,
                    teacherList: teachersOf(c).map((t) => ({ name: t.name })) }] : [],
                memberSale: s ? { id: s.id, days: s.days, price: s.price, memberTypeId: s.memberTypeId } : null,
                userAccount: { balance: money(u.balance) },
                couponCodeBean: cp ? couponView(cp) : null }, '');
        },
        myOrderList(p) {
            const u = needUser(p);
            if (!u) return fail('请先登录');
            const state = String(p.state || '').toUpperCase();
            const { items, page } = paged(S.orders.filter((o) => o.userId === u.userId && (!state || state === 'ALL' || o.states === state)).reverse(), p);
            return ok({ orderList: items.length ? items.map(orderView) : undefined, page }, ''); // an empty page has none
        },
        cancleoder(p) {
            const o = S.orders.find((x) => x.orderId === int(p.orderId));
            if (!o || o.states !== 'INIT') return fail('订单不可取消');
            o.states = 'CANCEL';
            return ok(null, '订单已取消');
        },
    };
    // A new account from createuser / bundingNew, checked against registerController; or an error message.
    function newAccount(p, icon) {
        const rc = S.seed.site.registerController;
        const mobile = (p.mobile || '').trim(), email = (p.email || '').trim(), userName = (p.userName || '').trim();
        if (rc.nameRegister === 'ON' && !userName) return '请输入用户名';
        if (rc.emailRegister === 'ON' && !/^\S+@\S+\.\S+$/.test(email)) return '请输入正确的邮箱';
        if (rc.phoneRegister === 'ON' && !validMobile(mobile)) return '请输入正确的手机号';
        if (!mobile && !email && !userName) return '请输入账号';
        if ((p.password || '').length < 6) return '密码不能少于6位';
        if (S.users.some((u) => (mobile && u.mobile === mobile) || (email && u.email === email) || (userName && u.userName === userName))) return '该账号已被注册';
        if (rc.phoneRegister === 'ON' && rc.phoneProving === 'ON' && !checkCode(mobile, p.mobileCode)) return '验证码错误';
        const userId = Math.max(0, ...S.users.map((u) => u.userId)) + 1;
        return addUser({ userId, userName, mobile, email, password: p.password,
            displayName: userName || (mobile ? mobile.slice(0, 3) + '****' + mobile.slice(7) : email), picImg: icon || '/images/avatar/default.png' });
    }

    // The lesson behind a download of the BaiJiaYun (/bjy/<vid>?token=) or 96koo (/96k/<vid>) stand-in SDKs;
    // the BaiJiaYun token is the one video/url and kpointDown hand out, to those who may have it.
    function media(kind, vid, token) {
        for (const { lesson, course: c } of Object.values(S.lessons)) {
            if (lesson.videotype !== (kind === 'bjy' ? 'baijiayun' : '96koo')) continue;
            const p = playInfo(lesson, c, null);
            if (p.vid === vid && (kind !== 'bjy' || p.token === token)) return lesson;
        }
        return null;
    }

    reset();
    return {
        handle(path, p) { const h = H[path]; return h ? h(p) : null; },
        media,
        reset,
        sms: (to) => smsCodes[to],
        state: () => S,
    };
}

module.exports = { createApi, md5, fail };
